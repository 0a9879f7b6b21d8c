package com.pelmenex.device_module.device_setting.mtkdial.model

/** A dial of the market list. */
data class Data(
    val effect_graph: EffectGraph? = null,
    var editable: Double = 0.0
)
