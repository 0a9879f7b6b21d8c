/*
 * Checks that TimeReceiver, on a time-tick broadcast, posts a HealthDataEventBus event only when
 * the saved first-update time is not today. The test object subscribes itself on the default
 * EventBus and collects events in a list. receiveWithLastUpdate stores the time and then calls
 * onReceive directly. Unregistering in finally keeps this object off the shared bus for later
 * tests.
 */
package com.pelmenex.healthy

import android.content.Context
import android.content.Intent
import com.pelmenex.data_link.eventbus.HealthDataEventBus
import com.pelmenex.sport_module.util.SPUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TimeReceiverTest {

    private val events = mutableListOf<HealthDataEventBus>()

    @Subscribe
    fun onEvent(event: HealthDataEventBus) {
        events.add(event)
    }

    private fun receiveWithLastUpdate(lastUpdate: Long) {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(SPUtils.PREFS, Context.MODE_PRIVATE).edit()
            .putLong(SPUtils.TODAY_UI_First_Update, lastUpdate).commit()
        TimeReceiver().onReceive(app, Intent(Intent.ACTION_TIME_TICK))
    }

    @Test
    fun refreshesOnlyWhenTodayIsNotUpdated() {
        EventBus.getDefault().register(this)
        try {
            receiveWithLastUpdate(System.currentTimeMillis())
            assertEquals(0, events.size)
            // Twenty-four hours earlier always falls on a different calendar day, so exactly one
            // refresh event is expected.
            receiveWithLastUpdate(System.currentTimeMillis() - 24 * 3600 * 1000L)
            assertEquals(1, events.size)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }
}
