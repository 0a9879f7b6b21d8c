package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.blankj.utilcode.util.FileIOUtils
import com.pelmenex.ble_module.utils.Util
import com.pelmenex.device_module.device_setting.mtkdial.model.DownloadBean

import io.reactivex.functions.Function

internal class DialViewModelBinDownloadReader(private val outer: DialViewModelBinInfoLambda)
    : Function<String, DownloadBean> {

    /**
     * Reads the downloaded file at this path as hex text into bytes, keeping the owning lambda's
     * type.
     */
    override fun apply(it: String) = DownloadBean(
            Util.hexToBytes(FileIOUtils.readFile2String(it)),
            outer.downloadType
    )
}
