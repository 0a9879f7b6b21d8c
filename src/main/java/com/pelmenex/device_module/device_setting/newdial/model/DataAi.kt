/*
 * Holds one dial entry's URLs, device, version range, ids and display settings, with a
 * DialJsonBean slot that can stay null.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import com.pelmenex.device_module.device_setting.mtkdial.model.DialJsonBean

/**
 * Only dialJsonBean is var and nullable, so it can be attached after the rest is built.
 */
data class DataAi(val configUrl: String,
                  val defaultEffectUrl: String,
                  val device: String,
                  val dialId: Int,
                  val displayOrder: Int,
                  val maxVersion: String,
                  val minVersion: String,
                  val mtk1: String,
                  val mtk2: String,
                  val name: String,
                  val open: Int,
                  val proto: String,
                  val protocol: Int,
                  val timeStyle: Int,
                  val upperEffectUrl: String,
                  var dialJsonBean: DialJsonBean?)
