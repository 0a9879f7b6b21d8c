/*
 * Immutable holder for a DataAi list plus message and integer retCode.
 */
package com.pelmenex.device_module.device_setting.newdial.model

data class DialAiModel(
    val `data`: List<DataAi>,
    val message: String,
    val retCode: Int
)
