/*
 * Turns each upstream error into either a delayed retry signal or the same error, in the shape a
 * Flowable retryWhen handler takes. The settings are looked up per error, and the attempt count
 * lives in the instance.
 */
package com.pelmenex.lib_common.error.retry

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

class FlowableRetryDelay(
    val retryConfigProvider: (Throwable) -> RetryConfig
) : Function<Flowable<Throwable>, Publisher<*>> {

    /**
     * Counts every error this instance has handled; nothing in this class resets it, so one
     * instance's count spans all of its retries.
     */
    private var retryCount = 0

    override fun apply(throwableFlowable: Flowable<Throwable>): Publisher<*> {
        return throwableFlowable
            .flatMap { error ->
                val (maxRetries, delay, condition) = retryConfigProvider(error)
                // Counted before the check: with maxRetries 3, the first three errors may retry
                // and the fourth goes downstream.
                retryCount++
                if (retryCount <= maxRetries) {
                    // A retry needs both a count within the limit and a true result from the
                    // config's condition.
                    condition().flatMapPublisher {
                        if (it) {
                            // The timer's single item is the signal that lets the source
                            // resubscribe after delay milliseconds.
                            Flowable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                        } else {
                            // Emitting the original error, rather than an item, stops the retries
                            // and passes that error on.
                            Flowable.error<Throwable>(error)
                        }
                    }
                } else {
                    Flowable.error<Throwable>(error)
                }
            }
    }
}
