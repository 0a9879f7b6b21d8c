/*
 * Turns a yes/no AlertDialog into a Single<Boolean>. The dialog is built and shown on the main
 * thread when the Single is subscribed. The positive button emits true and the negative button
 * emits false, and the result is observed on the io scheduler.
 */
package com.pelmenex.lib_common.error

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.pelmenex.lib_common.R

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxDialog {
    @JvmStatic
    fun showErrorDialog(context: Context, message: String): Single<Boolean> {
        // With cancelling disabled, the Single succeeds only when one of the two buttons is
        // pressed.
        return Single.create<Boolean> { emitter ->
            AlertDialog.Builder(context)
                .setTitle(R.string.device_module_add_sport_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.device_module_common_cormfir_yes) { _, _ ->
                    emitter.onSuccess(true)
                }
                .setNegativeButton(R.string.device_module_common_cormfir_no) { _, _ ->
                    emitter.onSuccess(false)
                }
                .show()
        }.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
    }
}
