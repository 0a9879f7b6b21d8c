/*
 * Checks that the loading screen reads the saved login status and, after its delay, starts the
 * screen that status calls for. launchWithStatus stores the status before the activity is built,
 * confirms nothing has started yet, then moves the main looper's clock on by a second. It returns
 * the activity together with the intent that was started. The test walks statuses 0 to 3 in turn,
 * and each call consumes its own started intent.
 */
package com.pelmenex.healthy

import android.content.Context
import android.os.Looper
import com.pelmenex.data_link.data.GlobalUserDataFetcher
import com.pelmenex.my_module.settingactivity.GoalSettingActivity
import com.pelmenex.my_module.useractivity.LoginActivity
import com.pelmenex.my_module.useractivity.profile.NewProfileGenderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoadingActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun launchWithStatus(status: Int): Pair<LoadingActivity, android.content.Intent?> {
        // commit() writes synchronously, so the status is stored before the activity built below
        // reads it during setup.
        app.getSharedPreferences(GlobalUserDataFetcher.PREFS, Context.MODE_PRIVATE).edit()
            .putInt(GlobalUserDataFetcher.KEY_LOGIN_STATUS, status).commit()
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        // Right after setup no activity may have been started, which proves the navigation waits
        // for the delay rather than happening in onCreate.
        assertNull("nothing before the delay", shadowOf(app).peekNextStartedActivity())
        // The paused main looper runs the delayed start only when its clock is advanced; a delay
        // longer than 1000 ms would leave no started intent, and the !! in the test would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // nextStartedActivity removes the intent it returns, so the next call of launchWithStatus
        // sees only its own start.
        return activity to shadowOf(app).nextStartedActivity
    }

    @Test
    fun eachLoginStatusLandsOnItsScreen() {
        // Statuses 0 and 3 must also finish the loading screen, so the user cannot go back to it.
        val (a0, login) = launchWithStatus(0)
        assertEquals(LoginActivity::class.java.name, login!!.component!!.className)
        assertTrue(a0.isFinishing)

        val (_, profile) = launchWithStatus(1)
        assertEquals(NewProfileGenderActivity::class.java.name, profile!!.component!!.className)
        // The default of 0 in getIntExtra makes a missing extra fail the check, because the
        // expected value is 1.
        assertEquals(1, profile.getIntExtra("profile_view_status", 0))

        val (_, goal) = launchWithStatus(2)
        assertEquals(GoalSettingActivity::class.java.name, goal!!.component!!.className)
        assertEquals(1, goal.getIntExtra("GoalSettingViewStatus", 0))

        val (a3, main) = launchWithStatus(3)
        assertEquals(MainActivity::class.java.name, main!!.component!!.className)
        assertTrue(a3.isFinishing)
    }
}
