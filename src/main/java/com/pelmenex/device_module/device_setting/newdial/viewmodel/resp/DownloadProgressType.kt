/*
 * Tells ProgressListener.onProgress which stage its progress number belongs to.
 */
package com.pelmenex.device_module.device_setting.newdial.viewmodel.resp

/** The AI dial's stages: the list with its pictures, the bin files, the backgrounds, the merge. */
enum class DownloadProgressType {
    LIST, BIN, BG, MERGE_IMAGE
}
