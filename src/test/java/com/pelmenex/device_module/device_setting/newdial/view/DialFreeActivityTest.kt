/*
 * Drives DialFreeActivity, the editor for the server's Classic_01 custom dial, on MTK and ProtoBuf
 * StandInWatch connections. Each test connects first, then opens editors with open(), which
 * records every controller for tearDown. The tests cover the preview recomposed from chosen hands
 * and restored by reset, the scale rows' marks, and a full install with the choice kept for the
 * next opening. They also cover a write cut off or stalled, an own background picture, a saved
 * hand whose picture is gone, and a picture too small. Background work is awaited with waitUntil;
 * looper timing is driven with runUntil or idleFor.
 */
package com.pelmenex.device_module.device_setting.newdial.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.luck.picture.lib.PictureSelectorActivity
import com.pelmenex.device_module.R
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.device_module.common.sql.TbDialChooseBiz
import com.pelmenex.device_module.common.utils.ContextUtil
import com.pelmenex.device_module.common.utils.JsonUtils
import com.pelmenex.device_module.common.utils.PrefUtil
import com.pelmenex.device_module.device_setting.configure.DeviceUtils
import com.pelmenex.device_module.device_setting.newdial.adapter.DialFreeAdapter
import com.pelmenex.device_module.device_setting.newdial.data.DialChooseData
import com.pelmenex.device_module.device_setting.newdial.data.DialProgressData
import com.pelmenex.device_module.device_setting.newdial.model.DialFreeColorModel
import com.pelmenex.device_module.device_setting.newdial.model.DialFreeImageModel
import com.pelmenex.device_module.device_setting.newdial.model.DialFreeImageScaleModel
import com.pelmenex.device_module.device_setting.newdial.model.DialFreeModel
import com.pelmenex.device_module.device_setting.newdial.model.Mark
import com.pelmenex.device_module.device_setting.newdial.model.Shape
import com.pelmenex.device_module.device_setting.newdial.model.net.DialCustomApiModel
import com.pelmenex.host.StandInServerRule
import com.pelmenex.host.waitUntil
import com.pelmenex.lib_common.utils.BleType
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import standin.watch.StandInWatch
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DialFreeActivityTest {

    @get:Rule
    val server = StandInServerRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * One shadow of the main looper, shared by every helper and by tearDown.
     */
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Every editor opened, so tearDown can destroy those still alive; tests that destroy one
     * themselves remove it from this list first.
     */
    private val opened = mutableListOf<ActivityController<DialFreeActivity>>()
    /**
     * Set by connect, which each test must call, since tearDown disconnects it.
     */
    private lateinit var watch: StandInWatch

    /**
     * mtu defaults to 247; the stall test also connects with 23.
     */
    private fun connect(kind: BleType, mtu: Int = 247) {
        app.getSharedPreferences(BluetoothOperation.PREFS, Context.MODE_PRIVATE).edit()
            .putString(BluetoothOperation.KEY_TYPE, kind.name).commit()
        // A new watch on every call, so stallFailsAfter can connect twice in one test.
        watch = StandInWatch(kind, mtu = mtu)
        BluetoothOperation.connect(watch)
        waitUntil("the watch's device info") { app.getSharedPreferences(BluetoothOperation.PREFS, Context.MODE_PRIVATE)
            .contains(BluetoothOperation.KEY_DEVICE_INFO) }
    }

    /** The editor of the catalogue's Classic_01 (background pictures or an own one, hands, scale, colours), as the store opens it. */
    private fun open(): DialFreeActivity {
        // Fetches the catalogue synchronously with the stored device info and picks Classic_01;
        // first throws if no entry has that name.
        val dial = DialCustomApiModel(DeviceUtils.getDeviceInfo()).getCustomDial().blockingFirst().first { it.name == "Classic_01" }
        val intent = Intent(app, DialFreeActivity::class.java).putExtra("DIAL_CUSTOM_INFO", dial)
        // The controller is recorded in opened before the editor is returned.
        val editor = Robolectric.buildActivity(DialFreeActivity::class.java, intent).setup().also { opened.add(it) }.get()
        // The group list becoming visible is the sign that the dial's groups are loaded and the
        // editor is ready.
        waitUntil("the dial's groups") { editor.findViewById<View>(R.id.recyclerView).visibility == View.VISIBLE }
        return editor
    }

    /**
     * Each group row holds a nested child RecyclerView; the !! fails while the row is not laid
     * out, hence the scroll in the scale test.
     */
    private fun group(editor: DialFreeActivity, position: Int): RecyclerView =
        editor.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById(R.id.recyclerChildView)

    /**
     * Group 1 is the hands group, second in dialFreeList; position 1 in it is the Gold hand, as
     * the asserts after tapping show.
     */
    private fun tapHands(editor: DialFreeActivity, position: Int) =
        group(editor, 1).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.image_inside_layout).performClick()

    /** The preview's picture; none while Glide swaps it. */
    private fun preview(editor: DialFreeActivity) = (editor.headImageView.drawable as? BitmapDrawable)?.bitmap

    /**
     * The view model's latest progress value, read only once an install has started.
     */
    private fun progress(editor: DialFreeActivity) = editor.viewModel.progressSubject.value!!

    /**
     * Collects a view tree's texts depth first, so a dialog's message is found without knowing its
     * layout.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * With no toast, toString on the null text returns the string "null", so callers compare
     * against a real message.
     */
    private fun toast() = (ShadowToast.getLatestToast()?.view as TextView?)?.text.toString()

    /** Runs the main looper's due tasks one at a time, moving its clock a little only when none is due. */
    private fun runUntil(what: String, condition: () -> Boolean) {
        // A 15 s wall-clock deadline, independent of the looper clock this helper moves.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            // Moving the clock runs no task, so a chain of posted tasks is still seen step by step.
            if (looper.isIdle) ShadowSystemClock.advanceBy(Duration.ofMillis(10)) else looper.runOneTask()
            // The short real sleep lets background threads answer between looper steps.
            Thread.sleep(1)
        }
    }

    /** Chooses the Gold hands (the rest takes the first of each group) and taps install. */
    private fun startInstall(editor: DialFreeActivity) {
        // Position 1 of the hands group is Gold; install is tapped only after the presenter
        // reports the dial can be set.
        tapHands(editor, 1)
        waitUntil("the composed dial") { editor.freePresenter.canSetDial() }
        editor.installButton.performClick()
    }

    /**
     * Back sets result code 1; the result extra is true after a successful install, false after a
     * failed one, and null when no extras were set.
     */
    private fun backResult(editor: DialFreeActivity): Boolean? {
        editor.onBackPressed()
        assertEquals(1, shadowOf(editor).resultCode)
        return shadowOf(editor).resultIntent.extras?.getBoolean("result")
    }

    @After
    fun tearDown() {
        // Clears the error handler one test sets, so later tests report RxJava errors the default
        // way.
        RxJavaPlugins.reset()
        // Only editors not yet destroyed are destroyed here.
        opened.filter { !it.get().isDestroyed }.forEach { it.destroy() }
        watch.disconnect()
        // Idled last, so tasks posted by the destroys and the disconnect run before the next test.
        looper.idle()
    }

    @Test
    fun tapRecomposesThePreviewAndResetRestoresIt() {
        connect(BleType.MTK)
        val editor = open()
        // The first picture shown is the baseline the composed and reset previews are compared
        // against.
        waitUntil("the dial's picture") { editor.headImageView.drawable is BitmapDrawable }
        val initial = preview(editor)!!
        // Background, hands, scale, colours in that order; group(editor, 0..2) relies on it.
        assertEquals(listOf(DialFreeModel.ELEMENT_BG, DialFreeModel.ELEMENT_POINTER, DialFreeModel.ELEMENT_SCALE,
            DialFreeModel.ELEMENT_COLOR), editor.dialFreeList.map { it.nameId })

        tapHands(editor, 1)
        // sameAs compares pixels; a null preview, seen while Glide swaps the picture, keeps the
        // wait going.
        waitUntil("the composed preview") { preview(editor)?.sameAs(initial) == false }
        val composed = preview(editor)!!
        // the gold hand points up from the middle, over the first colour
        assertEquals(0xF1C40F, composed.getPixel(composed.width / 2, composed.height / 4) and 0xFFFFFF)
        // "and 0xFFFFFF" masks the alpha byte, so both checks compare RGB only; (2, 2) is a corner
        // pixel the hand does not reach.
        assertEquals(0x22335E, composed.getPixel(2, 2) and 0xFFFFFF)
        assertEquals("Gold", editor.freePresenter.chooseData.pointName)

        // The toolbar's right text resets the editor: the dial's own picture returns, and no
        // background, hand, scale or colour stays chosen.
        editor.findViewById<View>(R.id.lib_common_tool_bar_right_text).performClick()
        waitUntil("the dial's own picture") { preview(editor)?.sameAs(initial) == true }
        assertNull(editor.freePresenter.chooseData.pointName)
        assertTrue(editor.dialFreeList.flatMap { it.customDialInfo }.none {
            (it as? DialFreeImageModel)?.choose == true || (it as? DialFreeImageScaleModel)?.choose == true ||
                (it as? DialFreeColorModel)?.check == true
        })
    }

    @Test
    fun aScaleRowShowsItsLeftMarkAfterARowWithoutOne() {
        connect(BleType.MTK)
        val editor = open()
        // Scrolling and idling lay out the scale group's row so group(editor, 2) finds it.
        editor.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(2)
        looper.idle()
        val scales = group(editor, 2)
        val adapter = scales.adapter as DialFreeAdapter
        val rows = adapter.data.toList()
        val first = rows[0] as DialFreeImageScaleModel
        // One row whose first mark is empty, with blank urls and zero sizes, keeping the original
        // first row's second mark.
        adapter.setNewData(mutableListOf<MultiItemEntity>(DialFreeImageScaleModel(Shape.SQUARE, Mark("", "", 0, 0), first.mark2)))
        looper.idleFor(Duration.ofMillis(100))
        // INVISIBLE rather than GONE keeps the left image's space in the row.
        assertEquals(View.INVISIBLE, scales.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.scale_image_1).visibility)
        // Restoring the original rows on the same adapter rebinds the reused holder, so this
        // checks that visibility is set again and not left over from the row before.
        adapter.setNewData(rows.toMutableList())
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(View.VISIBLE, scales.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.scale_image_1).visibility)
    }

    @Test
    fun installsOnAnMtkWatchAndKeepsTheChoice() {
        connect(BleType.MTK)
        val editor = open()
        startInstall(editor)
        // Back while the write runs must not finish the editor.
        editor.onBackPressed() // refused while writing
        assertFalse(editor.isFinishing)
        // runUntil steps the looper one task at a time until the presenter clears writingDial.
        runUntil("the install's end") { !editor.freePresenter.writingDial }

        assertEquals(app.getString(R.string.dial_install_success_text), toast())
        assertEquals(1, watch.dialIndex)
        assertEquals(true, backResult(editor))

        // Reopening restores the saved choice: hands at index 1, Gold, and scale at 0, the first
        // of its group as startInstall left it.
        val again = open()
        waitUntil("the last choice's preview") { again.freePresenter.mShowHeadBitmap != null }
        assertEquals(1, again.dialFreeList.first { it.nameId == DialFreeModel.ELEMENT_POINTER }.selectIndex)
        assertEquals(0, again.dialFreeList.first { it.nameId == DialFreeModel.ELEMENT_SCALE }.selectIndex)
    }

    @Test
    fun installsOnAProtoBufWatch() {
        connect(BleType.PROTO_BUF)
        val editor = open()
        startInstall(editor)
        runUntil("the install's end") { !editor.freePresenter.writingDial }

        assertEquals(app.getString(R.string.dial_install_success_text), toast())
        assertEquals(1, watch.dialIndex)
        assertEquals(true, backResult(editor))
    }

    @Test
    fun disconnectMidWriteFails() {
        connect(BleType.PROTO_BUF)
        val editor = open()
        startInstall(editor)
        // A progress strictly between 0 and 100 puts the disconnect in the middle of the write.
        runUntil("the write under way") { progress(editor).statusInt == DialProgressData.INSTALLING && progress(editor).progress in 1..99 }
        watch.disconnect()
        runUntil("the install's end") { !editor.freePresenter.writingDial }
        // Idling shows the toast and dialog posted at the failure before they are checked.
        looper.idle()

        assertEquals(app.getString(R.string.dial_install_device_break), toast())
        // packets were above 20 bytes: the tip to turn Bluetooth off and on
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip.isShowing)
        assertTrue(texts(tip.window!!.decorView).contains(app.getString(R.string.write_long_error)))
        // After the failure the install layout is gone and the watch's dial index is 0.
        assertEquals(View.GONE, editor.findViewById<View>(R.id.dial_install_layout).visibility)
        assertEquals(0, watch.dialIndex)
        assertEquals(false, backResult(editor))
    }

    /** The MediaTek channel reaches no watch, so nothing of the dial arrives: the install fails after the stall time. */
    private fun stallFailsAfter(mtu: Int, seconds: Long) {
        connect(BleType.MTK, mtu)
        val editor = open()
        // Set after open, so the catalogue and editor load normally and only the write finds no
        // watch; it is set on the class, not on this watch.
        StandInWatch.inRange = null
        startInstall(editor)
        // The stall time counts from the start of the write, marked by the write model being set.
        runUntil("the write's start") { editor.freePresenter.dialImpl.mDialWriteModel != null }
        // With 20 s: after 19 s of looper time the write still runs, after 21 s it has failed, so
        // the timeout falls in between.
        looper.idleFor(Duration.ofSeconds(seconds - 1))
        assertTrue(editor.freePresenter.writingDial)
        looper.idleFor(Duration.ofSeconds(2))
        assertFalse(editor.freePresenter.writingDial)
        assertEquals(app.getString(R.string.dial_install_error), toast())
        // This editor is destroyed and the watch disconnected here, because the test calls the
        // helper twice and each call connects anew.
        opened.removeAt(opened.size - 1).destroy()
        watch.disconnect()
    }

    @Test
    fun stalledWriteFailsAfter20sOr40sWithoutMtu() {
        stallFailsAfter(247, 20)
        // An MTU of 23 doubles the stall time to 40 s.
        stallFailsAfter(23, 40)
    }

    /** Taps the own picture tile and hands the system picker's answer, a picture of that size, back. */
    private fun pickPicture(editor: DialFreeActivity, size: Int) {
        (group(editor, 0).findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).getChildAt(0).performClick()
        // The editor starts the library's picture selector; it is built from the started intent,
        // then answered as the system picker would answer it.
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        val picture = File(app.cacheDir, "picked.png")
        // A blank square of the given side: 400 is taken as a background, 100 is refused.
        picture.outputStream().use { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(picture)))
    }

    @Test
    fun anOwnBackgroundInstalledIsKeptAfterThePageCloses() {
        // The current device name is committed before connecting, so it is present for the whole
        // install.
        app.getSharedPreferences(PrefUtil.PREFS, Context.MODE_PRIVATE).edit().putString(PrefUtil.CURRENT_DEVICE_NAME, "W1").commit()
        connect(BleType.MTK)
        val editor = open()
        pickPicture(editor, 400)
        // The picked picture is re-encoded, and the chosen background url ends in _565.png once
        // that is done.
        waitUntil("the compressed picture chosen") { editor.freePresenter.chooseData.bgUrl?.endsWith("_565.png") == true }
        startInstall(editor)
        runUntil("the install's end") { !editor.freePresenter.writingDial }
        assertEquals(app.getString(R.string.dial_install_success_text), toast())
        // saveTbUrl names the file the install kept; it must still exist after the editor is
        // destroyed.
        val kept = File(editor.freePresenter.saveTbUrl!!)
        opened.removeAt(opened.size - 1).destroy()
        assertTrue(kept.exists())
    }

    @Test
    fun leavingDuringAnInstallDropsItsTimeout() {
        connect(BleType.MTK)
        val editor = open()
        // No watch answers, so the write stalls as in stallFailsAfter.
        StandInWatch.inRange = null
        startInstall(editor)
        runUntil("the write's start") { editor.freePresenter.dialImpl.mDialWriteModel != null }
        // Destroys the editor mid-write; 25 s of looper time, past the 20 s stall time, then runs
        // any queued timeout, and the test passes only if that raises nothing.
        opened.removeAt(opened.size - 1).destroy()
        looper.idleFor(Duration.ofSeconds(25))
    }

    @Test
    fun aSavedHandThatIsGoneStillOpensTheEditor() {
        val errors = mutableListOf<Throwable>()
        // Collects RxJava errors that would otherwise go to the default handler; tearDown resets
        // it.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        connect(BleType.MTK)
        // A saved choice for Classic_01 on this device whose Gold hand url points at gone.png, a
        // file the server does not have.
        TbDialChooseBiz().saveOneTb("Classic_01", null, ContextUtil.getCacheDevice(), "0", JsonUtils.toJson(DialChooseData().apply {
            pointName = "Gold"; pointUrl = server.server.baseUrl() + "dial/files/classic/gone.png"
        }))
        val editor = open()
        // 40 rounds of 50 ms looper time and 25 ms real sleep, about 2 s on the looper, give the
        // failed download time to surface as an error.
        repeat(40) { looper.idleFor(Duration.ofMillis(50)); Thread.sleep(25) }
        assertEquals(emptyList<Throwable>(), errors)
        // The Gold hand is still selected at index 1 by its saved name, though its picture failed
        // to load.
        assertEquals(1, editor.dialFreeList.first { it.nameId == DialFreeModel.ELEMENT_POINTER }.selectIndex)
    }

    @Test
    fun pictureSmallerThanTheDialIsRefused() {
        connect(BleType.MTK)
        val editor = open()
        pickPicture(editor, 100)

        // After the refusal appears, one more second of looper time shows that no second dialog
        // follows.
        waitUntil("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(app.getString(R.string.dial_pic_small)),
            ShadowDialog.getShownDialogs().map { it.findViewById<TextView>(R.id.remind_content).text.toString() })
        // The shelter over the page is hidden, and the background group still has its two tiles,
        // so nothing was added.
        assertEquals(View.GONE, editor.findViewById<View>(R.id.dial_send_shelter_view).visibility)
        assertEquals(2, editor.dialFreeList[0].customDialInfo.size)
    }
}
