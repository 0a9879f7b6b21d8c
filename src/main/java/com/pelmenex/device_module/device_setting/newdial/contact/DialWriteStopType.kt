/*
 * Passed to IBaseDialProgress.writeDialHasStop when a dial write ends.
 */
package com.pelmenex.device_module.device_setting.newdial.contact

/** Why a dial write ended. */
enum class DialWriteStopType {
    SUCCESS, SYNC, BLE_DISCONNECT, UNKOWN_ERROR
}
