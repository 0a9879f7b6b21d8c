/*
 * Wraps an already collected DownloadBean list into a one-item Observable, so a flatMap can pass
 * the whole list downstream.
 */
package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.pelmenex.device_module.device_setting.mtkdial.model.DownloadBean

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object DialViewModelBinListWrapper : Function<List<DownloadBean>, Observable<List<DownloadBean>>> {
    override fun apply(it: List<DownloadBean>): Observable<List<DownloadBean>> = Observable
            .just(it)
}
