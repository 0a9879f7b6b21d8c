/*
 * Turns a dial's image list into one DownloadBean after a freshness check emits isSame. Reuse
 * needs isSame and every image already under jsonPath, in which case URLs are only mapped to local
 * paths; otherwise images download in order while progress is published. Both branches collect a
 * list, let a non-empty customUrl replace its first entry, and map it with
 * DialViewModelPicturePixels on the computation scheduler.
 */
package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.pelmenex.device_module.device_setting.mtkdial.model.DialJsonBean
import com.pelmenex.device_module.device_setting.mtkdial.model.DownloadBean
import com.pelmenex.device_module.device_setting.mtkdial.model.SyncType

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File

internal class DialViewModelJsonInfoLambda(private val dialJson: DialJsonBean, private val viewModel: DialViewModel,
                                           private val jsonPath: String, private val customUrl: String?,
                                           private val dialJsonBean: DialJsonBean)
    : Function<Boolean, Observable<DownloadBean>> {

    override fun apply(isSame: Boolean): Observable<DownloadBean> = when {
        isSame && viewModel.isExistAllFile(jsonPath, dialJson.imgs) ->
            Observable.fromIterable(dialJson.imgs)
                    .map({
                        // Keeps the text after the last slash, e.g. a URL ending in /dial/bg.png
                        // gives bg.png; with no slash, lastIndexOf returns -1 and the whole string
                        // is kept.
                        val fileName = it.substring(it.lastIndexOf("/") + 1)
                        File(jsonPath + fileName).absolutePath
                    })
                    .toList()
                    .flatMapObservable({
                        if (customUrl != null && customUrl.isNotEmpty()) {
                            it[0] = customUrl
                        }
                        Observable.just(it)
                    })
                    .observeOn(Schedulers.computation())
                    .map(DialViewModelPicturePixels)

        else -> Observable.just(dialJson)
                .flatMap(DialViewModelImageUrls)
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap({
                    // download image for UI progress.
                    if (it != viewModel.lastString) {
                        // The count advances only when this URL differs from the one handled last,
                        // so a repeated URL does not move progress.
                        dialJsonBean.currentPosition++
                    }
                    viewModel.lastString = it
                    dialJsonBean.syncType = SyncType.DOWNLOAD_IMG
                    // Progress goes out on the main thread before each download; concatMap runs
                    // downloads one after another, keeping the count in order.
                    viewModel.dialJsonSubject.onNext(dialJsonBean)
                    viewModel.dialModel.downloadFileFromPath(jsonPath, it)
                })
                .toList()
                .flatMapObservable({
                    if (customUrl != null && customUrl.isNotEmpty()) {
                        it[0] = customUrl
                    }
                    Observable.just(it)
                })
                .observeOn(Schedulers.computation())
                .map(DialViewModelPicturePixels)
    }
}
