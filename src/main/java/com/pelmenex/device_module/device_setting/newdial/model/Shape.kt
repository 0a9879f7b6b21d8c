/*
 * Used as SendDialModel.shape, which defaults to SQUARE.
 */
package com.pelmenex.device_module.device_setting.newdial.model

/** A dial face's outline. */
enum class Shape {
    SQUARE, CIRCULAR
}
