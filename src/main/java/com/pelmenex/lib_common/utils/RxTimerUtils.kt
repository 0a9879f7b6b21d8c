/*
 * Builds RxJava interval and timer observables that share one stored Disposable, so cancel() stops
 * only the most recently subscribed one. Each factory first cancels the previous subscription.
 */
package com.pelmenex.lib_common.utils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * RxTimer
 */
object RxTimerUtils {
    private var dispose: Disposable? = null

    /**
     * milliseconds毫秒后执行next
     * @param timeMills
     */
    fun interval(timeMills: Long): Observable<Long> {
        cancel()
        return Observable.interval(timeMills, TimeUnit.MILLISECONDS)
            .doOnSubscribe {
                // Stored on subscribe, not on creation, so cancel() has nothing to dispose until
                // the caller subscribes. Subscribing twice keeps only the last Disposable.
                dispose = it
            }
    }

    /**
     * milliseconds毫秒后执行next
     * @param timeMills
     */
    fun timer(timeMills: Long): Observable<Long> {
        cancel()
        return Observable.timer(timeMills, TimeUnit.MILLISECONDS)
            .doOnSubscribe {
                dispose = it
            }
            .doOnError {
                // On error the stored subscription is disposed and cleared.
                cancel()
            }
    }

    fun cancel() {
        dispose?.also {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // Clearing the field makes a repeated cancel() do nothing.
        dispose = null
    }
}
