package com.pelmenex.sport_module.activity

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.pelmenex.data_link.device.ModuleRouteDeviceInfoService
import com.pelmenex.data_link.user_pre.UserConfigDAO
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.host.StandInServerRule
import com.pelmenex.host.waitUntil
import com.pelmenex.lib_common.utils.BleType
import com.pelmenex.sport_module.R
import org.junit.After
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.watch.StandInWatch
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StepFeedbackActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val watch = StandInWatch(BleType.MTK)
    /**
     * Set by open. Every test must call open, or tearDown's destroy throws on the uninitialized
     * property.
     */
    private lateinit var controller: ActivityController<StepFeedbackActivity>

    @get:Rule
    val server = StandInServerRule()

    @Before
    fun setUp() {
        app.getSharedPreferences(BluetoothOperation.PREFS, Context.MODE_PRIVATE).edit()
            .putString(BluetoothOperation.KEY_TYPE, BleType.MTK.name).commit()
        BluetoothOperation.connect(watch)
        // Runs the main-looper work the connection posted.
        idle(100)
    }

    @After
    fun tearDown() {
        // The activity is destroyed before the watch disconnects, and the final idle runs what
        // both of them posted.
        controller.destroy()
        watch.disconnect()
        idle(100)
    }

    private fun open(step: Int): StepFeedbackActivity {
        // The mStep extra is the watch's step count, sent later as deviceStep.
        controller = Robolectric.buildActivity(StepFeedbackActivity::class.java,
            Intent(app, StepFeedbackActivity::class.java).putExtra("mStep", step)).setup()
        return controller.get()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Taps a box; for too many or too few, answers the select dialog with the band's count. */
    private fun tap(activity: StepFeedbackActivity, box: Int, handStep: Int = 0, scene: Int = 0): String {
        activity.findViewById<View>(box).performClick()
        // The accurate box opens no dialog, so there is no title to return.
        if (box == R.id.step_feedback_ok_text) return ""
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.step_select_hand_step).setText(handStep.toString())
        dialog.findViewById<Spinner>(R.id.step_select_scenes).setSelection(scene)
        // The title is read before OK closes the dialog.
        val title = dialog.findViewById<TextView>(R.id.step_select_title).text.toString()
        dialog.findViewById<View>(R.id.step_select_ok).performClick()
        assertFalse(dialog.isShowing)
        return title
    }

    private fun push(activity: StepFeedbackActivity) {
        activity.findViewById<View>(R.id.lib_common_tool_bar_right_text).performClick()
    }

    private fun message(activity: StepFeedbackActivity) = activity.findViewById<TextView>(R.id.step_msg_text).text.toString()

    private fun panel(activity: StepFeedbackActivity) = activity.findViewById<View>(R.id.feedback_service_layout).visibility

    @Test
    fun accurateSucceedsAndCloses() {
        val activity = open(1200)
        tap(activity, R.id.step_feedback_ok_text)
        push(activity)
        assertEquals(View.VISIBLE, panel(activity))
        assertEquals(app.getString(R.string.step_feedback_success), message(activity))
        // Success closes the screen only after a delay: it is not finishing now, but is finishing
        // after 1000ms.
        assertFalse(activity.isFinishing)
        idle(1000)
        assertTrue(activity.isFinishing)
        // This is the same -1 the six-hour test sees when nothing is sent.
        assertEquals(-1, watch.stepLevel)
    }

    @Test
    fun tooManyMovesTheLevelSendsItToTheWatchAndUploads() {
        val activity = open(1200)
        val title = tap(activity, R.id.step_feedback_much_text, handStep = 900, scene = 4)
        assertEquals(app.getString(R.string.step_feedback_dialog_much_txt), title)
        // The box's second child shows the difference, 1200 - 900 = 300.
        assertEquals("300", (activity.findViewById<ViewGroup>(R.id.step_feedback_much_text).getChildAt(1) as TextView).text)
        push(activity)
        waitUntil("the upload's answer") { panel(activity) == View.VISIBLE }
        assertEquals(app.getString(R.string.step_feedback_success), message(activity))
        // 1200 against 900 is a loss rate above 1.2: the default level 2 drops by 2
        assertEquals(0, watch.stepLevel)
        val dataFrom = ModuleRouteDeviceInfoService.getInstance().dataFrom
        // The new level is also stored per device under scene_<dataFrom>. It is 0 here, against
        // the default 2 the read falls back to.
        assertEquals(0L, UserConfigDAO.getOneConfig(app, "scene_$dataFrom", 2L))
        val upload = JsonParser.parseString(String(server.server.uploads("/step/feedback").single())).asJsonObject
        assertEquals(1200, upload["deviceStep"].asInt)
        assertEquals(900, upload["handStep"].asInt)
        // The dialog's source spinner is never touched, so its first entry is sent.
        assertEquals(app.getString(R.string.step_feedback_dialog_from_list0), upload["from"].asString)
        // scene = 4 picked the fifth entry of the scene list.
        assertEquals(app.getString(R.string.step_feedback_dialog_scenes_list4), upload["scene"].asString)
        assertEquals(0, upload["level"].asInt)
        idle(1000)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun uploadFailureShowsTheFailureAndKeepsTheScreen() {
        val activity = open(1200)
        tap(activity, R.id.step_feedback_less_text, handStep = 1400)
        // The server is stopped after the tap and before the push, so only the upload fails.
        server.server.stop()
        push(activity)
        waitUntil("the upload's failure") { panel(activity) == View.VISIBLE }
        assertEquals(app.getString(R.string.step_feedback_fail), message(activity))
        // After 2000ms the failure panel has hidden again, and the screen stays open.
        idle(2000)
        assertEquals(View.GONE, panel(activity))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun insideSixHoursNothingIsSent() {
        val dataFrom = ModuleRouteDeviceInfoService.getInstance().dataFrom
        // Marks the last send as 5 * 60 * 60 = 18000 seconds ago, inside the 21600 seconds of six
        // hours. Time is kept in seconds, hence the division.
        UserConfigDAO.saveOneConfig(app, "step_$dataFrom", System.currentTimeMillis() / 1000 - 5 * 60 * 60)
        val activity = open(1200)
        tap(activity, R.id.step_feedback_less_text, handStep = 2000)
        push(activity)
        idle(100)
        // The screen still reports success, though nothing leaves the phone.
        assertEquals(app.getString(R.string.step_feedback_success), message(activity))
        assertEquals(-1, watch.stepLevel)
        assertTrue(server.server.uploads("/step/feedback").isEmpty())
        // No level was stored, so the read falls back to its default 2.
        assertEquals(2L, UserConfigDAO.getOneConfig(app, "scene_$dataFrom", 2L))
    }
}
