/*
 * Immutable holder for a DataAiBg list plus message and integer retCode.
 */
package com.pelmenex.device_module.device_setting.newdial.model

data class DialAiBgModel(
    val `data`: List<DataAiBg>,
    val message: String,
    val retCode: Int
)
