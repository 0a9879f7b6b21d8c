package com.pelmenex.device_module.device_setting.mtkdial.model

/** A dial of the market list: its id, its config JSON's URL and its two bin files' URLs. */
data class Data(
    var effect_graph: EffectGraph? = null,
    var editable: Double = 0.0,
    val dialId: Int = 0,
    val config_url: String = "",
    val mtk_1: String = "",
    val mtk_2: String = ""
)
