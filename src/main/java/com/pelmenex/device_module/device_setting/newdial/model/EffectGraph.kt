/*
 * Plain immutable width, height and shape description, with no defaults or validation.
 */
package com.pelmenex.device_module.device_setting.newdial.model

data class EffectGraph(
        val height: Int,
        val shape: String,
        val width: Int
)
