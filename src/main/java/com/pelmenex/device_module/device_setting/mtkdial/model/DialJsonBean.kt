/*
 * currentPosition and syncType are declared in the class body, so the data class's equals,
 * hashCode and copy ignore them, and a copy starts them afresh.
 */
package com.pelmenex.device_module.device_setting.mtkdial.model

/**
 * A dial's config JSON: its pictures (the watch's layers, in order), their version ts, the dial's size and shape,
 * and whether its background may be edited (above 0). currentPosition and syncType tell a screen how far its
 * pictures' download is.
 */
data class DialJsonBean(
    val imgs: List<String> = emptyList(),
    val ts: String = "",
    val effect_graph: EffectGraph? = null,
    val editable: Double = 0.0
) {
    var currentPosition: Int = 0
    var syncType: SyncType? = null
}
