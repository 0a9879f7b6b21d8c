/*
 * Checks that RxTimerUtils keeps a single running timer: starting a new interval or timer, or
 * calling cancel(), stops the previous one. Virtual time comes from a TestScheduler, and @After
 * cancels any timer and restores the schedulers.
 */
package com.pelmenex.lib_common.utils

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RxTimerUtilsTest {

    private val scheduler = TestScheduler()

    @After
    fun reset() {
        RxTimerUtils.cancel()
        RxJavaPlugins.reset()
    }

    @Test
    fun aNewTimerCancelsThePreviousOne() {
        // The handler is set before any timer is created, because interval and timer pick their
        // scheduler at creation.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        val ticks = RxTimerUtils.interval(100).test()
        scheduler.advanceTimeBy(250, TimeUnit.MILLISECONDS)
        // With a 100 ms period, 250 ms gives ticks at 100 and 200 ms, emitting 0 and 1.
        ticks.assertValues(0L, 1L)

        val once = RxTimerUtils.timer(300).test()
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        // Starting the one-shot timer stopped the interval, so a further second adds no ticks,
        // while the timer emits 0 once and completes.
        ticks.assertValues(0L, 1L)
        once.assertResult(0L)

        val again = RxTimerUtils.interval(100).test()
        // Cancelling before the first 100 ms leaves the new interval with no ticks at all.
        RxTimerUtils.cancel()
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        again.assertNoValues()
    }
}
