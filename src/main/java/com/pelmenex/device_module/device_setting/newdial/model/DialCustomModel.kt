/*
 * Immutable holder for a DataCustom list plus message and integer retCode.
 */
package com.pelmenex.device_module.device_setting.newdial.model

data class DialCustomModel(
    val data: List<DataCustom>,
    val message: String,
    val retCode: Int
)
