package com.pelmenex.device_module.device_setting.mtkdial.model

/** The market list's answer. */
data class DialBean(
    val data: List<Data>,
    val message: String,
    val retCode: Int
)
