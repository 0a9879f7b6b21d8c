package com.pelmenex.sport_module.ui.apg

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.pelmenex.data_link.apg.TB_ppg_data
import com.pelmenex.data_link.apg.TB_ppg_index_table
import com.pelmenex.data_link.utils.AppConfigUtil
import com.pelmenex.device_module.common.utils.PrefUtil
import com.pelmenex.host.StandInServerRule
import com.pelmenex.host.waitUntil
import com.pelmenex.lib_common.date.DateUtil
import com.pelmenex.sport_module.R
import com.pelmenex.sport_module.ui.apg.viewmodel.ApgViewModel
import com.pelmenex.sport_module.view.calendar.CalendarShowHanlder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.io.File
import java.time.Duration
import kotlin.math.PI
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class ApgActivityTest {

    @get:Rule
    val server = StandInServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private val today = DateUtil()

    @Before
    fun signIn() {
        // measure and the screen use this user 7 and device W1, so the screen finds the seeded
        // rows.
        app.getSharedPreferences(PrefUtil.PREFS, Context.MODE_PRIVATE).edit()
            .putLong(PrefUtil.USER_UID, 7).putString(PrefUtil.CURRENT_DEVICE_NAME, "W1").commit()
    }

    /**
     * A pulse measurement as the watch sync stores it: 12 beats of `period` samples (a sine, with a second harmonic
     * of the given size), in two blocks from seq on, and its index row.
     */
    private fun measure(time: Long, seq: Int, period: Int, harmonic: Double = 0.0) {
        // A sine around 1000 with amplitude 300 and period samples per beat; the harmonic term
        // runs at twice the frequency with phase 1. For period 25 this gives 12 * 25 = 300
        // samples, the count the packed file must hold.
        val samples = IntArray(12 * period) {
            (1000 + 300 * sin(2 * PI * it / period) + harmonic * sin(4 * PI * it / period + 1)).toInt()
        }
        // The two halves are saved as seq and seq + 1.
        listOf(samples.copyOfRange(0, samples.size / 2), samples.copyOfRange(samples.size / 2, samples.size))
            .forEachIndexed { i, block ->
                TB_ppg_data().apply { uid = 7; data_from = "W1"; this.seq = seq + i; raw_data = GsonUtils.toJson(block) }.save()
            }
        TB_ppg_index_table().apply {
            uid = 7; data_from = "W1"; date = DateUtil(time, true).y_M_D_H_M_S; time_stamp = time
            // sync = 1 and upload = 0 mark the row as synced but not yet uploaded; the first test
            // expects upload to become 1.
            start_seq = seq; end_seq = seq + 2; sync = 1; upload = 0
        }.save()
    }

    private fun open() = Robolectric.buildActivity(ApgActivity::class.java).setup().get()

    /**
     * Through the activity's own store, get returns the view model already kept there under the
     * class's default key, if there is one.
     */
    private fun ApgActivity.viewModel() = ViewModelProvider(viewModelStore, ViewModelProvider.NewInstanceFactory()).get(ApgViewModel::class.java)

    private fun ApgActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun ApgActivity.summary() = listOf(R.id.tv_device, R.id.tv_bpm, R.id.tv_time, R.id.tv_age, R.id.tv_evaluation).map { text(it) }

    /**
     * Joins only the visible texts, so an analysed row and a failed row each read as one line.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { i ->
        val row = getChildAt(i)
        listOf(R.id.tv_time, R.id.tv_value, R.id.tv_level, R.id.tv_evaluation, R.id.tv_error_text)
            .map { row.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.joinToString(" ") { it.text }
    }

    /**
     * Searches depth-first and returns the first TextView whose whole text matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun theDaysPulseIsUploadedAnalysedListedAndSummed() {
        val zero = today.zeroTime
        // The two measurements use seq 1–2 and 3–4; the orphan block below takes seq 5.
        measure(zero + 8 * 3600, 1, 20, 90.0)
        measure(zero + 9 * 3600, 3, 25)
        // a measurement the watch is still syncing: its data came, its index not yet
        TB_ppg_data().apply { uid = 7; data_from = "W1"; seq = 5; raw_data = "[1000]" }.save()
        val activity = open()
        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("the day's two analyses") { rows.childCount == 2 }

        // The loading dialog has closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(2, DataSupport.where("upload=1").find(TB_ppg_index_table::class.java).size)
        // Four blocks are uploaded, while the orphan seq 5 has no index row and stays.
        assertEquals(4, DataSupport.where("upload=1").find(TB_ppg_data::class.java).size)
        // The packed file is named ppg_<uid>_<time>_<device>.txt.
        val name = "ppg_7_${DateUtil(zero + 9 * 3600, true).y_M_D_H_M_S}_W1.txt"
        val packed = File(AppConfigUtil.getBaseSdPath()).walk().single { it.name == name }
        assertEquals(300, GsonUtils.fromJson(packed.readText(), IntArray::class.java).size)

        // Rows are newest first: 09:00 above 08:00.
        assertEquals(listOf("09:00 1.0 1.0 Excellent", "08:00 3.1 3.1 Concern"), rows.rows())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cl_content).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_no_data).visibility)
        // The summary starts at the first row, and tapping the second row switches it.
        assertEquals(listOf("W1", "60", "09:00", "Vascular age 20", "Excellent"), activity.summary())
        rows.getChildAt(1).performClick()
        assertEquals(listOf("W1", "75", "08:00", "Vascular age 41", "Concern"), activity.summary())
        // Only today carries a calendar point.
        assertEquals(setOf(today.y_M_D), activity.viewModel().calendarPointLiveData.value!!.keys)

        // the day's list loads again: its first row is the highlighted one, as in the summary
        activity.viewModel().showDataList(today.y_M_D)
        waitUntil("the list again") { activity.summary() == listOf("W1", "60", "09:00", "Vascular age 20", "Excellent") }
        // Lets the rows' backgrounds be applied before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf(R.color.apg_item_click_bg, R.color.apg_bg).map { app.getColor(it) },
            (0..1).map { (rows.getChildAt(it).background as ColorDrawable).color })
    }

    @Test
    fun aFailedFetchGivesFailedRowsThatRetry() {
        measure(today.zeroTime + 8 * 3600, 1, 20, 90.0)
        val prefs = app.getSharedPreferences(AppConfigUtil.PREFS, Context.MODE_PRIVATE)
        prefs.edit().putString(AppConfigUtil.KEY_BASE_URL, server.server.baseUrl() + "gone/").commit()
        val activity = open()
        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("the failed row") { rows.childCount == 1 }

        assertEquals(listOf("08:00 Analysis failed, tap to retry"), rows.rows())
        // All five summary fields show the error text.
        assertEquals(List(5) { "Analysis error" }, activity.summary())
        // A failed analysis marks nothing as uploaded.
        assertEquals(0, DataSupport.where("upload=1").find(TB_ppg_index_table::class.java).size)

        prefs.edit().putString(AppConfigUtil.KEY_BASE_URL, server.server.baseUrl()).commit()
        // The URL is restored before the retry icon is tapped.
        rows.getChildAt(0).findViewById<View>(R.id.iv_error).performClick()
        waitUntil("the analysis") { rows.rows() == listOf("08:00 3.1 3.1 Concern") }
        assertEquals(listOf("W1", "75", "08:00", "Vascular age 41", "Concern"), activity.summary())
    }

    @Test
    fun aDayWithoutDataShowsNoDataAndADayOfAnotherMonthReloadsThatMonth() {
        val month = DateUtil(today.year, today.month, 1)
        // The first of this month minus 86400 seconds is the last day of the previous month; for
        // example, March 1 becomes February 28 or 29. The measurement then sits at 08:00 on that
        // month's 10th.
        month.setUnixTimestamp(month.unixTimestamp - 86400)
        val day = DateUtil(month.year, month.month, 10)
        measure(DateUtil.valueOf(day.y_M_D).unixTimestamp + 8 * 3600, 1, 20, 90.0)
        val activity = open()
        val model = activity.viewModel()
        // Today has no data, so the list arrives empty.
        waitUntil("today's list") { model.dataListLiveData.value != null }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_no_data).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cl_content).visibility)
        // With no measurement there is no device name either.
        assertEquals("", activity.text(R.id.tv_device))

        // another screen's calendar took the one calendar's place and was closed
        CalendarShowHanlder.getCalendarShowHanlder().destory()
        activity.findViewById<View>(R.id.tv_date).performClick()
        val calendar = shadowOf(app).latestPopupWindow.contentView
        // "<" steps the calendar back one month, and "10" then picks the seeded day.
        calendar.withText("<")!!.performClick()
        calendar.withText("10")!!.performClick()
        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("that day's list") { rows.childCount == 1 }
        // The date label and the list follow the picked day, and the calendar points reload for
        // that month.
        assertEquals(day.y_M_D, activity.text(R.id.tv_date))
        assertEquals(listOf("08:00 3.1 3.1 Concern"), rows.rows())
        assertEquals(setOf(day.y_M_D), model.calendarPointLiveData.value!!.keys)
    }
}
