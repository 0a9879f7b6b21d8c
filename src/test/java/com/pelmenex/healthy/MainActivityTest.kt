/*
 * Runs MainActivity's start-up work against the StandInServer that the rule starts: the update
 * offer, unpacking a dial pack for a connected watch, and a one-time serial upload. The app does
 * its network and disk work off the main thread, so each test polls with waitUntil instead of a
 * single idle. @Before resets APP_UPDATE to 0, the same value the update test writes right before
 * it builds a MainViewModel. @After disconnects any watch a test connected and drains the main
 * looper.
 */
package com.pelmenex.healthy

import android.content.Context
import android.os.Looper
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.device_module.common.sql.PbBaseInfo
import com.pelmenex.device_module.common.utils.PrefUtil
import com.pelmenex.device_module.device_setting.configure.DeviceUtils
import com.pelmenex.healthy.viewmodel.MainViewModel
import com.pelmenex.host.StandInServerRule
import com.pelmenex.host.waitUntil
import com.pelmenex.lib_common.utils.BleType
import com.pelmenex.lib_common.utils.PathUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.crud.DataSupport
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.watch.StandInWatch
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val server = StandInServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private var watch: StandInWatch? = null

    @Before
    fun updateCheckDue() {
        SPUtils.getInstance().put("APP_UPDATE", 0L)
    }

    @After
    fun disconnect() {
        watch?.disconnect()
        // Runs whatever the disconnect left queued on the main looper, so it cannot leak into the
        // next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * setup() takes the activity through create, start and resume, so its start-up work begins
     * here.
     */
    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun updateOfferedOnlyWhenNewer() {
        open()
        waitUntil("the update offer") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's title must carry the version string that the server's answer supplies.
        assertEquals(app.getString(R.string.main_update_title, "5.0.1.82"),
            ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())

        // With the installed versionCode raised to 120 in the shadowed package manager, the same
        // check must find nothing newer to offer.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 120
        SPUtils.getInstance().put("APP_UPDATE", 0L)
        // APP_UPDATE is 0 while the view model is built so that its check runs; it is then set to
        // 1 as a marker, and the wait below ends when the app overwrites the marker after the
        // server answers.
        val viewModel = MainViewModel()
        SPUtils.getInstance().put("APP_UPDATE", 1L)
        waitUntil("the server's answer") { SPUtils.getInstance().getLong("APP_UPDATE") != 1L }
        // Lets any LiveData post from the answer land before the assertion; a null value means no
        // update was offered.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(viewModel.dataBeanLiveData.value)
    }

    @Test
    fun dialPackUnpackedIntoTheTwoFolders() {
        // The watch is kept in the field so that @After disconnects it even when the test fails.
        watch = StandInWatch(BleType.PROTO_BUF).also { BluetoothOperation.connect(it) }
        // The activity is opened only after the watch's model is known, because the dial folders
        // are named by that model.
        waitUntil("the watch's model") { DeviceUtils.getDeviceInfo().model == watch!!.model }
        open()
        // Both the AI material folder and the group folder must be filled from the one pack.
        waitUntil("the AI dial material") { File(PathUtils.getDialAiMaterialPath(watch!!.model), "ai1/effect.png").exists() }
        assertTrue(File(PathUtils.getDialAiGroupPath(watch!!.model), "bg1/bg.png").exists())
    }

    @Test
    fun serialUploadedOnceThenFlagged() {
        // Saved state makes the current watch a PROTO_BUF one with user 7 and device name TW-P1,
        // matching the uid and data_form of the firmware row saved below.
        app.getSharedPreferences(BluetoothOperation.PREFS, Context.MODE_PRIVATE).edit()
            .putString(BluetoothOperation.KEY_TYPE, BleType.PROTO_BUF.name).commit()
        app.getSharedPreferences(PrefUtil.PREFS, Context.MODE_PRIVATE).edit().putLong("com.pelmenex.User_Uid", 7)
            .putString("com.pelmenex.Bluetooth_Device_Name_Current_Device", "TW-P1").commit()
        // The row's JSON content holds the serial, and its isUploadSn starts unset; the app flags
        // it with 1 after uploading.
        PbBaseInfo().apply {
            uid = 7
            key = "com.pelmenex.Firmware_Information"
            data_form = "TW-P1"
            content = """{"sn":"PB0001"}"""
        }.save()

        open()
        waitUntil("the row flagged") { DataSupport.where("uid=7").findFirst(PbBaseInfo::class.java).isUploadSn == 1 }
        // Exactly one upload is expected, whose body pairs the uid, sent as a string, with the
        // serial.
        assertEquals(listOf("""{"uid":"7","sn":"PB0001"}"""), server.server.uploads("/device/sn").map { String(it) })

        UploadSnPresenter.instance.uploadSnCode()
        // Pumps the looper for about half a second (25 passes of 20 ms) after a second
        // uploadSnCode call; the count must stay at 1 because the row is already flagged.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(1, server.server.uploads("/device/sn").size)
    }
}
