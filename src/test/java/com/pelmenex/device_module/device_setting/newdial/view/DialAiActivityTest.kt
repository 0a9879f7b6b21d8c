/*
 * Drives DialAiActivity under Robolectric with native graphics, against the server rule and a
 * connected MTK StandInWatch. Each test picks a photo through the system picker and chooses its
 * area, then follows the steps held in a NavHostFragment. The main path checks six generated
 * dials, sends one to the watch, and checks the result handed back to the store. The other tests
 * check that a one-colour photo and a stopped server both end on the colour step with a toast.
 * Main-looper tasks run only when the test moves the shadow looper, so UI waits use runUntil and
 * background waits use waitUntil.
 */
package com.pelmenex.device_module.device_setting.newdial.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.pelmenex.device_module.R
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.device_module.device_setting.newdial.view.fragment.ChooseColorFragment
import com.pelmenex.device_module.device_setting.newdial.view.fragment.SendDialFragment
import com.pelmenex.host.StandInServerRule
import com.pelmenex.host.waitUntil
import com.pelmenex.lib_common.utils.BleType
import com.pelmenex.lib_common.utils.CustomBlurBgDialog
import com.pelmenex.lib_common.utils.CustomProgressDialog
import com.pelmenex.lib_common.utils.PathUtils
import com.pelmenex.lib_common.views.cropimageview.MyChooseImageView
import org.junit.After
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.watch.StandInWatch
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DialAiActivityTest {

    @get:Rule
    val server = StandInServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private val watch = StandInWatch(BleType.MTK)
    private lateinit var controller: ActivityController<DialAiActivity>
    private val activity get() = controller.get()

    @Before
    fun open() {
        val prefs = app.getSharedPreferences(BluetoothOperation.PREFS, Context.MODE_PRIVATE)
        // KEY_TYPE is committed before connect, so the stored type is on disk when the connection
        // starts.
        prefs.edit().putString(BluetoothOperation.KEY_TYPE, BleType.MTK.name).commit()
        BluetoothOperation.connect(watch)
        waitUntil("the watch's device info") { prefs.contains(BluetoothOperation.KEY_DEVICE_INFO) }
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // for the helpers.
        controller = Robolectric.buildActivity(DialAiActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        // Destroy, then disconnect, then idle the main looper so tasks posted while tearing down
        // run before the next test.
        controller.destroy()
        watch.disconnect()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The current step is the nav host's primary navigation fragment, or null while none is
     * primary.
     */
    private fun step(): Fragment? = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

    /** The text of the last toast (the app's toasts show their text in a view of their own). */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Runs the main looper's clock on (its delays pass at once) until the condition holds. */
    private fun runUntil(what: String, condition: () -> Boolean) {
        // At most 500 rounds of 100 ms looper time and 20 ms real sleep: 50 s on the looper clock
        // and about 10 s of wall time before failing.
        repeat(500) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The real sleep lets background threads, which the looper clock does not drive, move
            // on between rounds.
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Picks a photo of squares in these colours, as the system's picker hands it back, and chooses its area. */
    private fun chooseArea(vararg colors: Int) {
        // A 400×400 photo tiled as a 20 by 20 grid of 20-pixel squares.
        val photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        for (x in 0 until 20) for (y in 0 until 20) {
            // Colour index (x + y) % n gives diagonal stripes; with four colours the square at
            // x=1, y=2 takes colors[3].
            paint.color = colors[(x + y) % colors.size]
            Canvas(photo).drawRect(x * 20f, y * 20f, x * 20f + 20, y * 20f + 20, paint)
        }
        val file = File(app.cacheDir, "picked.png")
        // PNG is lossless, so the quality value 100 does not change the result.
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        activity.findViewById<View>(R.id.choose_photo).performClick()
        // The click must have started a picker for a result; it is answered as the system would
        // answer it, with a file Uri of the saved photo.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // iv_select_photo is tapped only once the crop view holds the photo's bitmap.
        waitUntil("the photo shown") { activity.findViewById<MyChooseImageView>(R.id.choose_img)?.bitmap != null }
        activity.findViewById<View>(R.id.iv_select_photo).performClick()
    }

    @Test
    fun photoToSixDialsOneSentToTheWatch() {
        chooseArea(Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW)
        // The cast is optional because the colour step may still be primary while the dials are
        // made; six covers are the end condition.
        runUntil("six dials") { (step() as? SendDialFragment)?.list?.count { it.bitmapCover != null } == 6 }
        val dials = (step() as SendDialFragment).list
        // Only the first dial is preselected with index 0; the rest hold -1.
        assertEquals(listOf(0, -1, -1, -1, -1, -1), dials.map { it.selectIndex })
        assertTrue(dials.all { it.sendDialBytes.isNotEmpty() && it.cmdBytes[0].isNotEmpty() })
        // The progress dialog shown while the dials are generated is closed by now.
        assertFalse((ShadowDialog.getLatestDialog() as CustomProgressDialog).isShowing)

        val grid = activity.findViewById<View>(R.id.recyclerView)
        // The grid height is recorded so the checks after sending show that neither the progress
        // view nor the result dialog resizes the grid.
        val gridHeight = grid.height
        assertTrue(gridHeight > 0)

        activity.findViewById<View>(R.id.send_dial).performClick()
        runUntil("the progress shown") { activity.findViewById<View>(R.id.dial_install_pro).width > 0 }
        assertEquals(gridHeight, grid.height)
        val cover = File(PathUtils.getLastAiPhotoPath(), "cover.jpg")
        // Both must hold: the watch reports dial index 0xFF and cover.jpg exists in the last AI
        // photo folder.
        runUntil("the dial shown and its cover saved") { watch.dialIndex == 0xFF && cover.exists() }
        assertTrue((ShadowDialog.getLatestDialog() as CustomBlurBgDialog).isShowing)
        assertEquals(gridHeight, grid.height)
        // Back, then finish; the store reads RESULT_CODE_AI and ai_result=true from the result
        // intent.
        activity.onBackPressed()
        activity.finish()
        assertEquals(DialStoreActivity.RESULT_CODE_AI, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("ai_result", false))
    }

    @Test
    fun oneColourIsRefused() {
        chooseArea(Color.RED)
        // A photo of one colour must give the refusal toast and leave the activity on the colour
        // step.
        runUntil("the toast") { toast() != null }
        assertEquals(app.getString(R.string.dial_ai_choose_color), toast())
        assertTrue(step() is ChooseColorFragment)
    }

    @Test
    fun noDialsWithoutTheServerLeadsBackToTheColours() {
        // With the server stopped, generating dials fails after the area is chosen.
        server.server.stop()
        chooseArea(Color.RED, Color.BLUE)
        runUntil("the toast") { toast() != null }
        assertEquals(app.getString(R.string.dial_ai_send_dial_failed_tips), toast())
        // After the failure toast, the activity goes back to the colour step and closes its
        // progress dialog.
        runUntil("the colour step") { step() is ChooseColorFragment }
        assertFalse((ShadowDialog.getLatestDialog() as CustomProgressDialog).isShowing)
    }
}
