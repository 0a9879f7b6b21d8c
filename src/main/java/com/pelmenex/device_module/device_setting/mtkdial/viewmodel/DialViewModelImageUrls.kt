/*
 * Expands a DialJsonBean into an Observable of its imgs entries, so one dial's image URLs stream
 * one at a time.
 */
package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.pelmenex.device_module.device_setting.mtkdial.model.DialJsonBean

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object DialViewModelImageUrls : Function<DialJsonBean, Observable<String>> {
    override fun apply(it: DialJsonBean): Observable<String> = Observable
            .fromIterable(it.imgs)
}
