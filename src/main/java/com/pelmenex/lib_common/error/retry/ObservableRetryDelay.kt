/*
 * Applies the same retry rule as FlowableRetryDelay to Observable streams. Each error becomes
 * either a timer that signals a retry or the same error, which stops retrying.
 */
package com.pelmenex.lib_common.error.retry

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class ObservableRetryDelay(
    val retryConfigProvider: (Throwable) -> RetryConfig
) : Function<Observable<Throwable>, ObservableSource<*>> {

    /**
     * Shared by all errors this instance handles and never reset in this class.
     */
    private var retryCount = 0

    override fun apply(throwableObs: Observable<Throwable>): ObservableSource<*> {
        return throwableObs.flatMap { error ->
            val (maxRetries, delay, condition) = retryConfigProvider(error)
            // Incremented before the comparison, so maxRetries 0 passes the first error straight
            // through.
            retryCount++
            if (retryCount <= maxRetries) {
                // A false result from condition rethrows the original error even when retries
                // remain.
                condition().flatMapObservable {
                    if (it) {
                        Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                    } else {
                        Observable.error<Throwable>(error)
                    }
                }
            } else {
                Observable.error<Throwable>(error)
            }
        }
    }
}
