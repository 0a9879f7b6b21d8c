/*
 * Drives ObservableRetryDelay and FlowableRetryDelay with RetryConfig in virtual time. The
 * computation scheduler is replaced by a TestScheduler, so retry delays pass only when the test
 * advances it. A source that always fails counts its subscriptions, and each retry is one more
 * subscription. RxJavaPlugins.reset() restores the real scheduler for other tests.
 */
package com.pelmenex.lib_common.error.retry

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RetryDelayTest {

    private val scheduler = TestScheduler()
    private var subscriptions = 0
    /**
     * defer runs its block on every subscription, so the counter sees each retry.
     */
    private val failing = Observable.defer { subscriptions++; Observable.error<Int>(IOException("offline")) }

    @Before
    fun useTestTime() {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
    }

    @Test
    fun retriesUpToTheCountTheDelayApart() {
        // Asks for 2 retries 1000 ms apart, with the supplied Single answering true before each
        // retry.
        val result = failing.retryWhen(ObservableRetryDelay { RetryConfig.simpleInstance(2, 1000) { Single.just(true) } }).test()
        // Trace: at 999 ms only the first subscription exists; at 1000 ms the first retry makes 2;
        // within the next 5000 ms the second makes 3. No third retry follows, and the IOException
        // is passed on.
        scheduler.advanceTimeBy(999, TimeUnit.MILLISECONDS)
        assertEquals(1, subscriptions)
        scheduler.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        assertEquals(2, subscriptions)
        scheduler.advanceTimeBy(5000, TimeUnit.MILLISECONDS)
        assertEquals(3, subscriptions)
        result.assertError(IOException::class.java)

        var flowableSubscriptions = 0
        Flowable.defer { flowableSubscriptions++; Flowable.error<Int>(IOException("offline")) }
            .retryWhen(FlowableRetryDelay { RetryConfig.simpleInstance(delay = 10) { Single.just(true) } })
            .test().also { scheduler.advanceTimeBy(1, TimeUnit.SECONDS) }
            .assertError(IOException::class.java)
        // With only the delay given, 4 subscriptions within a second of 10 ms delays means the
        // default count allows 3 retries before the error passes on.
        assertEquals(4, flowableSubscriptions)
    }

    @Test
    fun noneConfigPassesTheFirstErrorOn() {
        // none() retries nothing, so even after 5 s only the first subscription happened and its
        // error arrives unchanged.
        failing.retryWhen(ObservableRetryDelay { RetryConfig.none() }).test()
            .also { scheduler.advanceTimeBy(5, TimeUnit.SECONDS) }
            .assertError(IOException::class.java)
        assertEquals(1, subscriptions)
    }
}
