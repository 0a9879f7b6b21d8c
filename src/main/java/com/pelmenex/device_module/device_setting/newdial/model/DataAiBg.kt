/*
 * Lists dial background image URLs for one device, with name, supported version range and protocol
 * number.
 */
package com.pelmenex.device_module.device_setting.newdial.model

data class DataAiBg(val device: String,
                    val imgUrls: List<String> /*表盘背景的url*/,
                    val maxVersion: String /*最高适配版本*/,
                    val minVersion: String /*最低适配版本*/,
                    val name: String /*表盘背景的名字*/,
                    val protocol: Int)
