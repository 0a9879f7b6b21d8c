/*
 * Immutable value grouping imgs strings, an EffectGraph, size, ts and a Double editable.
 */
package com.pelmenex.device_module.device_setting.newdial.model

data class DialCustomJsonBean(
    val editable: Double,
    val effect_graph: EffectGraph,
    val imgs: List<String>,
    val size: Int,
    val ts: String
)
