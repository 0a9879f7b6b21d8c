/*
 * A stateless RxJava Function, so one shared object can serve any map step. The path list is
 * handed to Util.getPicturePixel as it is, so its order is kept up to that call.
 */
package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.pelmenex.ble_module.utils.Util
import com.pelmenex.device_module.device_setting.mtkdial.model.DownloadBean
import com.pelmenex.device_module.device_setting.mtkdial.model.DownloadType

import io.reactivex.functions.Function

internal object DialViewModelPicturePixels : Function<List<String>, DownloadBean> {
    /**
     * Turns the ordered image paths into pixel data tagged as JSON. It runs on the computation
     * scheduler.
     */
    override fun apply(it: List<String>) : DownloadBean = DownloadBean(
            Util.getPicturePixel(it),
            DownloadType.JSON
    )
}
