/*
 * Drives DialStoreActivity against the server rule and an MTK StandInWatch. The store lists groups
 * of dials from the server and caches them in the database for when the server is down. It marks
 * the one dial the watch reports as current, with a border of its own colour. Tests also cover a
 * later firmware's list, the mark moving after the free-dial editor returns, and a retry after a
 * failed request. Helpers read the outer adapter's data to name groups and dials, and reach a
 * dial's view through its group row's nested RecyclerView.
 */
package com.pelmenex.device_module.device_setting.newdial.view

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.pelmenex.data_link.utils.AppConfigUtil
import com.pelmenex.device_module.R
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.device_module.common.sql.TB_dial_cache
import com.pelmenex.device_module.device_setting.newdial.adapter.DialStoreBaseAdapter
import com.pelmenex.device_module.device_setting.newdial.model.DataCustom
import com.pelmenex.device_module.device_setting.newdial.model.DialStoreModel
import com.pelmenex.device_module.device_setting.newdial.model.DialType
import com.pelmenex.device_module.device_setting.newdial.viewmodel.DialStoreViewModel
import com.pelmenex.host.StandInServerRule
import com.pelmenex.host.waitUntil
import com.pelmenex.lib_common.utils.BleType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.crud.DataSupport
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.watch.StandInWatch
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialStoreActivityTest {

    @get:Rule
    val server = StandInServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<ActivityController<DialStoreActivity>>()
    private lateinit var watch: StandInWatch

    /** An MTK watch showing the store's dial 2 (Sport_02). */
    private fun connectWatch(swversion: String = "1.0.0") {
        app.getSharedPreferences(BluetoothOperation.PREFS, Context.MODE_PRIVATE).edit()
            .putString(BluetoothOperation.KEY_TYPE, BleType.MTK.name).commit()
        watch = StandInWatch(BleType.MTK, swversion = swversion, dialIndex = 2)
        BluetoothOperation.connect(watch)
        waitUntil("the watch's device info") { app.getSharedPreferences(BluetoothOperation.PREFS, Context.MODE_PRIVATE)
            .contains(BluetoothOperation.KEY_DEVICE_INFO) }
    }

    /**
     * Every store opened is kept for tearDown; setup() brings it to the resumed state.
     */
    private fun open(): DialStoreActivity =
        Robolectric.buildActivity(DialStoreActivity::class.java).setup().also { opened.add(it) }.get()

    /**
     * The outer adapter's data, one DialStoreModel per group.
     */
    private fun groups(activity: DialStoreActivity): List<DialStoreModel> =
        (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as DialStoreBaseAdapter).data

    /**
     * Each group as its name paired with its dials' names, e.g. "Popular" to [Sport_02,
     * Classic_01].
     */
    private fun names(activity: DialStoreActivity) =
        groups(activity).map { group -> group.name to group.customDialInfo.map { it.name } }

    /**
     * selectIndex 0 marks the watch's current dial; each marked dial is written name/dialType,
     * e.g. Sport_02/OTHER, so the tests see which group carries the mark.
     */
    private fun marked(activity: DialStoreActivity) =
        groups(activity).flatMap { it.customDialInfo }.filter { it.selectIndex == 0 }.map { it.name + "/" + it.dialType }

    private fun dial(activity: DialStoreActivity, name: String): Pair<Int, Int> {
        // Only OTHER groups are searched, so Round_03, which the AI group also lists, resolves to
        // its entry in the Simple group.
        val base = groups(activity).indexOfFirst { group -> group.dialType == DialType.OTHER && group.customDialInfo.any { it.name == name } }
        return base to groups(activity)[base].customDialInfo.indexOfFirst { it.name == name }
    }

    private fun childView(activity: DialStoreActivity, name: String): View {
        val (base, child) = dial(activity, name)
        // Both !! need the group row and the dial's tile to be laid out.
        val row = activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(base)!!.itemView
        return row.findViewById<RecyclerView>(R.id.recyclerChildView).findViewHolderForAdapterPosition(child)!!.itemView
    }

    private fun borderColor(activity: DialStoreActivity, name: String) =
        (childView(activity, name).findViewById<View>(R.id.dial_store_border).background as GradientDrawable).color!!.defaultColor

    /**
     * Committed synchronously, so the next store opened reads the new base url.
     */
    private fun setBaseUrl(url: String) = app.getSharedPreferences(AppConfigUtil.PREFS, Context.MODE_PRIVATE).edit()
        .putString(AppConfigUtil.KEY_BASE_URL, url).commit()

    @After
    fun tearDown() {
        // Destroys every store, then the watch connection, then idles the looper for tasks posted
        // meanwhile.
        opened.forEach { it.destroy() }
        watch.disconnect()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun storeFromServerThenFromCache() {
        connectWatch()
        val first = open()
        waitUntil("the store's dials") { groups(first).isNotEmpty() }
        // The AI group comes first under the dial_ai_name string, then the server's named groups;
        // Round_03 is in both the AI and Simple groups.
        val expected = listOf(
            app.getString(R.string.dial_ai_name) to listOf("Round_03"),
            "Simple" to listOf("Round_03"),
            "Popular" to listOf("Sport_02", "Classic_01")
        )
        assertEquals(expected, names(first))
        assertEquals(DialType.AI, groups(first)[0].dialType)
        // A cache row with dialType 0 exists after the first load; the second open, with the
        // server stopped, rebuilds the same list from it.
        assertNotNull(DataSupport.where("dialType=0").findFirst(TB_dial_cache::class.java))

        server.server.stop()
        val second = open()
        waitUntil("the cached dials") { groups(second).isNotEmpty() }
        assertEquals(expected, names(second))
        // The cache keeps more than names: Sport_02, first in the third group, keeps its width of
        // 240.
        assertEquals(240, groups(second)[2].customDialInfo[0].width)
    }

    @Test
    fun watchDialMarkedFromItsAnswer() {
        connectWatch()
        val store = open()
        waitUntil("the watch's dial marked") { marked(store).isNotEmpty() }
        assertEquals(listOf("Sport_02/OTHER"), marked(store))
        // 100 ms of looper time lets the child tiles bind before their borders are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The marked dial's border takes color_44CEFC, the unmarked one color_324984.
        assertEquals(app.getColor(com.pelmenex.lib_common.R.color.color_44CEFC), borderColor(store, "Sport_02"))
        assertEquals(app.getColor(com.pelmenex.lib_common.R.color.color_324984), borderColor(store, "Classic_01"))
    }

    @Test
    fun theWatchsLaterAnswersMoveTheOneMark() {
        connectWatch()
        val store = open()
        waitUntil("the watch's dial marked") { marked(store) == listOf("Sport_02/OTHER") }
        // get returns the instance already held in the activity's ViewModelStore, so the call
        // below reaches the view model the store observes.
        val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory()).get(DialStoreViewModel::class.java)
        watch.dialIndex = 3
        // Asking the watch again after its index changed must move the mark from Sport_02 to
        // Round_03, not add a second one.
        viewModel.getDialInfo()
        waitUntil("Round_03 marked") { marked(store).any { it.startsWith("Round_03") } }
        assertEquals(listOf("Round_03/OTHER"), marked(store))
        // Index 0xFF moves the mark to the AI group's Round_03 and clears it from the OTHER entry.
        watch.dialIndex = 0xFF
        viewModel.getDialInfo()
        waitUntil("the AI dial marked") { marked(store).any { it.endsWith("/AI") } }
        assertEquals(listOf("Round_03/AI"), marked(store))
    }

    @Test
    fun aWatchOnALaterFirmwareGetsTheDialsOfItsRange() {
        // With firmware 1.30.0 the last group still lists Sport_02 and Classic_01, as for 1.0.0.
        connectWatch("1.30.0")
        val store = open()
        waitUntil("the store's dials") { groups(store).any { it.dialType == DialType.OTHER } }
        assertEquals(listOf("Sport_02", "Classic_01"), groups(store).last().customDialInfo.map { it.name })
    }

    @Test
    fun freeDialResultMarksTheTappedDial() {
        connectWatch()
        val store = open()
        waitUntil("the watch's dial marked") { marked(store) == listOf("Sport_02/OTHER") }
        // Tapping Round_03 starts the free-dial editor for a result, with the tapped dial as its
        // DIAL_CUSTOM_INFO extra.
        childView(store, "Round_03").performClick()

        val started = shadowOf(store).nextStartedActivityForResult
        assertEquals(DialFreeActivity::class.java.name, started.intent.component!!.className)
        assertEquals("Round_03", started.intent.getParcelableExtra<DataCustom>("DIAL_CUSTOM_INFO")!!.name)
        // The watch still reports dial 2, so the mark checked right after this comes from the
        // result alone.
        shadowOf(store).receiveResult(started.intent, DialStoreActivity.RESULT_CODE_FREE,
            Intent().putExtra(DialStoreActivity.FREE_RESULT, true))
        assertEquals(listOf("Round_03/OTHER"), marked(store))
    }

    @Test
    fun retryAsksTheServerAgain() {
        connectWatch()
        // A base url nothing answers at makes the first load fail and shows the empty view with
        // its retry button.
        setBaseUrl("http://127.0.0.1:1/")
        val store = open()
        val empty = store.findViewById<View>(R.id.ll_empty_View)
        waitUntil("the retry view") { empty.visibility == View.VISIBLE }
        setBaseUrl(server.server.baseUrl())
        // Retry requests again with the restored base url, and the dials load.
        store.findViewById<View>(R.id.bt_retry).performClick()
        waitUntil("the store's dials") { groups(store).isNotEmpty() }
    }
}
