/*
 * Reads the file at the given path as a string, converts that text to bytes with Util.hexToBytes,
 * and pairs the bytes with the owning lambda's downloadType.
 */
package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.blankj.utilcode.util.FileIOUtils
import com.pelmenex.ble_module.utils.Util
import com.pelmenex.device_module.device_setting.mtkdial.model.DownloadBean

import io.reactivex.functions.Function

internal class DialViewModelBinFileReader(private val outer: DialViewModelBinInfoLambda)
    : Function<String, DownloadBean> {

    override fun apply(it: String) : DownloadBean = DownloadBean(
            Util.hexToBytes(FileIOUtils.readFile2String(it)),
            outer.downloadType
    )
}
