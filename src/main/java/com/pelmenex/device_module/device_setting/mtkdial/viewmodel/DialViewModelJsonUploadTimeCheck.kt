package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.pelmenex.device_module.common.sql.TB_dial_choose
import com.pelmenex.device_module.device_setting.mtkdial.model.DialJsonBean

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class DialViewModelJsonUploadTimeCheck(private val dialJson: DialJsonBean)
    : Function<TB_dial_choose, Observable<Boolean>> {

    /**
     * A null upload time yields false, which forces a fresh download. Otherwise it compares the
     * stored time with the JSON ts.
     */
    override fun apply(it: TB_dial_choose): Observable<Boolean> = when {
        it.uploadTime == null -> Observable.just(false)
        else                  -> Observable.just(it.uploadTime == dialJson.ts)
    }
}
