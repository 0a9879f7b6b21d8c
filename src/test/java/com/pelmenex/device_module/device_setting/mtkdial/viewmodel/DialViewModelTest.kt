/*
 * Checks DialViewModel against the server rule and a connected MTK StandInWatch. It covers the
 * dial market list, the payload built for a dial, and the current dial kept after saving. Setup
 * stores a device name, connects, and waits until BluetoothOperation has written the watch's
 * device info, so every test starts connected. The helpers turn the view model's asynchronous
 * streams into plain values: they subscribe, then poll with waitUntil. The payload helper first
 * fetches the dial's JSON through dialModel.
 */
package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import android.content.Context
import com.pelmenex.ble_module.utils.Util
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.device_module.common.utils.PrefUtil
import com.pelmenex.device_module.device_setting.mtkdial.model.Data
import com.pelmenex.device_module.device_setting.mtkdial.model.DownloadBean
import com.pelmenex.device_module.device_setting.mtkdial.model.DownloadType
import com.pelmenex.host.StandInServerRule
import com.pelmenex.host.waitUntil
import com.pelmenex.lib_common.utils.BleType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.watch.StandInWatch
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DialViewModelTest {

    @get:Rule
    val server = StandInServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private val watch = StandInWatch(BleType.MTK)
    private val viewModel = DialViewModel()

    @Before
    fun connectWatch() {
        // commit rather than apply writes synchronously, so the name is stored before the
        // connection begins.
        app.getSharedPreferences(PrefUtil.PREFS, Context.MODE_PRIVATE).edit().putString(PrefUtil.CURRENT_DEVICE_NAME, "W1").commit()
        BluetoothOperation.connect(watch)
        // The device-info key appearing in the preferences is what every test here takes as the
        // end of connecting.
        waitUntil("the watch's device info") { app.getSharedPreferences(BluetoothOperation.PREFS, Context.MODE_PRIVATE)
            .contains(BluetoothOperation.KEY_DEVICE_INFO) }
    }

    @After
    fun disconnect() = watch.disconnect()

    private fun dials(): List<Data> {
        var list: List<Data>? = null
        // The lambda only records the emission and the wait below polls for it, so list!! is
        // reached only after a value came.
        viewModel.getDialList().subscribe { list = it }
        waitUntil("the market list") { list != null }
        return list!!
    }

    private fun payload(data: Data): List<DownloadBean> {
        var beans: List<DownloadBean>? = null
        // blockingFirst fetches the dial's JSON synchronously before the payload is requested with
        // it.
        viewModel.getDialPayload(data, viewModel.dialModel.getJsonData(data.config_url).blockingFirst(), null)
            .subscribe { beans = it }
        waitUntil("the payload") { beans != null }
        return beans!!
    }

    /**
     * Reads the current dial from the database for the view model's device, not from the watch, so
     * the save tests see what saveDial stored.
     */
    private fun current(): Int = viewModel.dialModel.getCurrentDialByDb(viewModel.device).blockingGet().dial_id

    @Test
    fun marketListTakesEffectGraphsAndEditableFromTheJson() {
        // Each dial becomes (dialId, effect graph shape, editable), e.g. 11, "S", 1.0 for the
        // first; effect_graph!! fails the test if a dial has no graph.
        assertEquals(listOf(Triple(11, "S", 1.0), Triple(12, "S", 0.0), Triple(13, "R", 0.0)),
            dials().map { Triple(it.dialId, it.effect_graph!!.shape, it.editable) })
    }

    @Test
    fun payloadDownloadedThenTakenFromTheCacheOfTheSameVersion() {
        val classic = dials()[0]
        val shown = mutableListOf<Int>()
        // Collects every currentPosition published while payloads are built, to compare the first
        // request with the second.
        viewModel.dialJsonSubject.subscribe { shown.add(it.currentPosition) }

        val first = payload(classic)
        val files = File("stubs/data/dial/files")
        assertEquals(listOf(DownloadType.JSON, DownloadType.BIN, DownloadType.BIN), first.map { it.downloadType })
        // The JSON entry carries the pixel data of the background and mark pictures; each BIN
        // entry carries the bytes of a hex text file under stubs/data/dial/files.
        assertEquals(listOf(DownloadBean(Util.getPicturePixel(listOf("$files/classic/bg-1.png", "$files/classic/mark-1.png")),
            DownloadType.JSON), DownloadBean(Util.hexToBytes(File(files, "bin/mtk_1.txt").readText()), DownloadType.BIN),
            DownloadBean(Util.hexToBytes(File(files, "bin/mtk_2.txt").readText()), DownloadType.BIN)), first)
        // Two positions after the first build; they are still [1, 2] after the second request, so
        // the cached answer publishes no new position.
        assertEquals(listOf(1, 2), shown)

        // The dial is saved so the next payload request for the same version is answered from the
        // cache.
        viewModel.saveDial(classic, "", viewModel.dialModel.getJsonData(classic.config_url).blockingFirst())
        waitUntil("the dial saved") { current() == 11 }
        assertEquals(first, payload(classic))
        assertEquals(listOf(1, 2), shown)
    }

    @Test
    fun currentDialIsTheLastSaved() {
        // Destructures the first two market dials, ids 11 and 12.
        val (classic, sport) = dials()
        // Both saves pass the sport dial's JSON, so only the Data argument decides which id
        // becomes current.
        val json = viewModel.dialModel.getJsonData(sport.config_url).blockingFirst()
        viewModel.saveDial(classic, "", json)
        waitUntil("the first dial current") { current() == 11 }
        viewModel.saveDial(sport, "", json)
        waitUntil("the second dial current") { current() == 12 }
    }
}
