/*
 * There is only one stage, so a DialJsonBean's syncType is either it or null.
 */
package com.pelmenex.device_module.device_setting.mtkdial.model

/** What a dial market install is doing. */
enum class SyncType {
    DOWNLOAD_IMG
}
