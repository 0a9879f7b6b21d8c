package com.pelmenex.device_module.device_operation.search

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelmenex.ble_module.pelmenex.bluetooth.LFBle
import com.pelmenex.device_module.common.utils.PrefUtil
import com.pelmenex.data_link.eventbus.DevicePageSwitch
import com.pelmenex.data_link.eventbus.HealthDataEventBus
import com.pelmenex.data_link.user_pre.UserConfig
import com.pelmenex.device_module.R
import com.pelmenex.device_module.common.sql.TB_lf_weight
import com.pelmenex.device_module.device_setting.ble_scale.LFScaleManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.crud.DataSupport
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.scale.StandInScale
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LfScaleConnectActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<ActivityController<LfScaleConnectActivity>>()
    private val posted = Posted()

    class Posted {
        val events = mutableListOf<Any>()

        @Subscribe
        fun onPage(event: DevicePageSwitch) {
            events.add(event)
        }

        @Subscribe
        fun onHealth(event: HealthDataEventBus) {
            events.add(event)
        }
    }

    @Before
    fun setUp() {
        app.getSharedPreferences(UserConfig.PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean("is_male", true).commit()
        app.getSharedPreferences(PrefUtil.PREFS, Context.MODE_PRIVATE).edit().putLong(PrefUtil.USER_UID, 7).commit()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        EventBus.getDefault().register(posted)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(posted)
        opened.forEach { it.destroy() }
        LFBle.getInstance(app).setScaleInRange(null)
        LFBle.getInstance(app).stopSearchDevice(true)
        idle(100)
    }

    private fun open(): LfScaleConnectActivity =
        Robolectric.buildActivity(LfScaleConnectActivity::class.java).setup().also { opened.add(it) }.get()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun visibility(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility

    private fun boundScale() = app.getSharedPreferences(LFScaleManager.PREFS, Context.MODE_PRIVATE).getString("7", null)

    private fun weighOn(scale: StandInScale): LfScaleConnectActivity {
        LFBle.getInstance(app).setScaleInRange(scale)
        val activity = open()
        idle(StandInScale.STEP_MS * 2)
        assertEquals("31.23", activity.findViewById<TextView>(R.id.lf_weight_txt).text.toString())
        assertEquals(scale.mac, boundScale())
        idle(StandInScale.STEP_MS * StandInScale.LIVE_STEPS)
        assertEquals(app.getString(R.string.lf_weight_dialog_1, "62.5kg"),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.remind_content).text.toString())
        return activity
    }

    @Test
    fun foundScaleShowsLiveWeightAndConfirmedReadingIsSaved() {
        val activity = weighOn(StandInScale(62.46))
        assertEquals(R.mipmap.icon_male,
            shadowOf(activity.findViewById<ImageView>(R.id.lf_git_img).drawable).createdFromResId)

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.remind_ok).performClick()

        val rows = DataSupport.where("uid = ?", "7").find(TB_lf_weight::class.java)
        assertEquals(1, rows.size)
        assertEquals(62.46, rows[0].weight, 0.0)
        assertEquals(1, (posted.events[0] as DevicePageSwitch).switchType)
        assertEquals(3, (posted.events[1] as HealthDataEventBus).type)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun declinedReadingRemovesTheScale() {
        val activity = weighOn(StandInScale(62.46))

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.remind_cancel).performClick()

        assertNull(boundScale())
        assertTrue(DataSupport.where("uid = ?", "7").find(TB_lf_weight::class.java).isEmpty())
        assertTrue(posted.events.isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun noScaleEndsInNothingFoundAndSearchAgainSearches() {
        val activity = open()
        idle(1000)
        assertEquals(View.VISIBLE, visibility(activity, R.id.lf_gif_layout))
        assertEquals(View.INVISIBLE, visibility(activity, R.id.ble_search_again))

        idle(2 * LFBle.SCAN_ROUND_MS)
        assertEquals(View.INVISIBLE, visibility(activity, R.id.lf_gif_layout))
        assertEquals(View.VISIBLE, visibility(activity, R.id.search_nothing))
        assertEquals(View.VISIBLE, visibility(activity, R.id.ble_search_again))

        LFBle.getInstance(app).setScaleInRange(StandInScale(70.0))
        activity.findViewById<View>(R.id.ble_search_again).performClick()
        idle(StandInScale.STEP_MS)
        assertEquals(View.VISIBLE, visibility(activity, R.id.lf_gif_layout))
        assertEquals(View.INVISIBLE, visibility(activity, R.id.search_nothing))
        assertEquals("17.5", activity.findViewById<TextView>(R.id.lf_weight_txt).text.toString())
    }

    @Test
    fun bluetoothOffAsksToTurnItOnAndSearchesOnlyOnceAllowed() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        LFBle.getInstance(app).setScaleInRange(StandInScale(70.0))
        val activity = open()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        idle(StandInScale.STEP_MS)
        assertEquals("0.0", activity.findViewById<TextView>(R.id.lf_weight_txt).text.toString())

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle(StandInScale.STEP_MS)
        assertEquals("17.5", activity.findViewById<TextView>(R.id.lf_weight_txt).text.toString())

        val refused = open()
        shadowOf(refused).receiveResult(shadowOf(refused).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(refused.isFinishing)
    }
}
