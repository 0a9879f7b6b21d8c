package com.pelmenex.device_module.device_firmware_upgrade.activity

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.pelmenex.device_module.R
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.lib_common.utils.BleType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class CtpUpgradeActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<ActivityController<CtpUpgradeActivity>>()
    private var watch: StandInWatch? = null

    private fun connectWatch(): StandInWatch {
        app.getSharedPreferences(BluetoothOperation.PREFS, Context.MODE_PRIVATE).edit()
            .putString(BluetoothOperation.KEY_TYPE, BleType.PROTO_BUF.name).commit()
        return StandInWatch(BleType.PROTO_BUF).also { watch = it; BluetoothOperation.connect(it); idle(100) }
    }

    private fun open(): CtpUpgradeActivity =
        Robolectric.buildActivity(CtpUpgradeActivity::class.java).setup().also { opened.add(it) }.get()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @After
    fun tearDown() {
        opened.forEach { it.destroy() }
        watch?.disconnect()
        idle(100)
    }

    @Test
    fun cannotUpgradeWhenDisconnectedOrSyncing() {
        val disconnected = open()
        assertEquals(View.VISIBLE, disconnected.findViewById<View>(R.id.ctp_can_not_upgrade).visibility)
        assertEquals(View.GONE, disconnected.findViewById<View>(R.id.ctp_can_upgrade).visibility)
        assertEquals(app.getString(R.string.dial_install_device_break) + "," + app.getString(R.string.dial_install_reinstall),
            disconnected.findViewById<TextView>(R.id.ctp_status_txt).text.toString())

        connectWatch().setSyncing(true)
        idle(100)
        val syncing = open()
        assertEquals(View.VISIBLE, syncing.findViewById<View>(R.id.ctp_can_not_upgrade).visibility)
        assertEquals(app.getString(R.string.device_module_sync_now), syncing.findViewById<TextView>(R.id.ctp_status_txt).text)
        idle(3000)
        assertEquals(View.GONE, syncing.findViewById<View>(R.id.ctp_can_upgrade).visibility)
    }

    @Test
    fun upgradeRunsToSuccessAndBackIsRefusedMeanwhile() {
        connectWatch()
        val activity = open()
        idle(1600)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ctp_can_upgrade).visibility)
        val progress = activity.mProgress
        assertTrue("progress $progress", progress in 1..99)
        assertEquals("- $progress% -", activity.findViewById<TextView>(R.id.ctp_text_view).text.toString())

        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip.isShowing)
        assertEquals(app.getString(R.string.device_module_update_can_no_back_tip),
            tip.findViewById<TextView>(R.id.remind_content).text.toString())
        tip.findViewById<View>(R.id.remind_ok).performClick()
        assertFalse(tip.isShowing)

        idle(StandInWatch.TP_STEP_MS * 10)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ctp_can_not_upgrade).visibility)
        assertEquals(app.getString(R.string.device_module_activity_update_over),
            activity.findViewById<TextView>(R.id.ctp_status_txt).text.toString())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
