/*
 * Tags a DownloadBean so its consumer knows how to treat the bytes.
 */
package com.pelmenex.device_module.device_setting.mtkdial.model

/** What a downloaded payload is (JSON: the dial's pictures from its JSON; BIN: one of its bin files). */
enum class DownloadType {
    JSON, BIN
}
