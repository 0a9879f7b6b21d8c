/*
 * Emits each Data of a list in order as a separate item; an empty list completes at once.
 */
package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.pelmenex.device_module.device_setting.mtkdial.model.Data

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object DialViewModelFlattenData : Function<List<Data>, Observable<Data>> {
    override fun apply(it: List<Data>): Observable<Data> = Observable
            .fromIterable(it)
}
