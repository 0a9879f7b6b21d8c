/*
 * Compares a stored TB_dial_choose uploadTime with the fetched DialJsonBean ts and emits whether
 * they match as a one-item Observable.
 */
package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.pelmenex.device_module.common.sql.TB_dial_choose
import com.pelmenex.device_module.device_setting.mtkdial.model.DialJsonBean

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class DialViewModelUploadTimeCheck(private val dialJson: DialJsonBean)
    : Function<TB_dial_choose, Observable<Boolean>> {

    override fun apply(it: TB_dial_choose) : Observable<Boolean> = when {
        // A record without an uploadTime counts as not matching.
        it.uploadTime == null -> Observable.just(false)
        else -> Observable.just(it.uploadTime == dialJson.ts)
    }
}
