/*
 * Selects which time layout an AI dial is rendered with.
 */
package com.pelmenex.device_module.device_setting.newdial.model

/** How an AI dial shows the time: with hands, or with digits. */
enum class BitmapType {
    POINTER, DIGITAL
}
