/*
 * Picks the source of a dial's binary once a freshness check has emitted isSame. The cached file
 * is used only when it exists and isSame is true; otherwise url is downloaded into jsonPath. Both
 * branches end in DialViewModelBinFileReader, which reads downloadType back from this object.
 */
package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.pelmenex.device_module.device_setting.mtkdial.model.DownloadBean
import com.pelmenex.device_module.device_setting.mtkdial.model.DownloadType

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File

internal class DialViewModelBinInfoLambda(private val viewModel: DialViewModel, private val file: File,
                                          val downloadType: DownloadType, private val jsonPath: String,
                                          private val url: String) : Function<Boolean, Observable<DownloadBean>> {

    override fun apply(isSame: Boolean): Observable<DownloadBean> = when {
        // Both conditions must hold, so a missing file or a false isSame falls through to the
        // download branch.
        file.exists() && isSame -> Observable
                .just(file.absolutePath)
                .map(DialViewModelBinFileReader(this))
        else -> viewModel.dialModel
                .downloadFileFromPath(jsonPath, url)
                .observeOn(Schedulers.io())
                .map(DialViewModelBinFileReader(this))
    }
}
