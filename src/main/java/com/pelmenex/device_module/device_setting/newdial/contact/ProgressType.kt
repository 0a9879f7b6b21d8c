/*
 * Tags the values passed to onProgress; WRITE is the only stage.
 */
package com.pelmenex.device_module.device_setting.newdial.contact

/** The stage a dial write's progress belongs to. */
enum class ProgressType {
    WRITE
}
