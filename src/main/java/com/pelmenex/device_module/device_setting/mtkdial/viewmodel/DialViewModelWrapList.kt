/*
 * Emits a whole Data list as one item, the opposite of DialViewModelFlattenData.
 */
package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.pelmenex.device_module.device_setting.mtkdial.model.Data

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object DialViewModelWrapList : Function<List<Data>, Observable<List<Data>>> {
    override fun apply(it: List<Data>): Observable<List<Data>> = Observable
            .just(it)
}
