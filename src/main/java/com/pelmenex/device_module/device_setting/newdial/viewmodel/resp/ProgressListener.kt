/*
 * onProgress carries a number together with the stage it belongs to; onProgressFinish takes no
 * arguments.
 */
package com.pelmenex.device_module.device_setting.newdial.viewmodel.resp

/** The progress of the AI dial's resources, stage by stage. */
interface ProgressListener {
    fun onProgress(progress: Int, downloadProgressType: DownloadProgressType)

    fun onProgressFinish()
}
