/*
 * Seeds blood-oxygen readings as a watch sync stores them and checks what Spo2DetailActivity and
 * Spo2Presenter make of them. Only readings of the signed-in user 7 and device W1 on the chosen
 * day count for the list and the summary. The calendar marks the month's days that have readings.
 * A local waitUntil polls the paused main looper while background work runs, and View2 stands in
 * for the screen to capture what the presenter shows. The remaining tests cover an empty day, a
 * reading with no values, and which reading counts as the last.
 */
package com.pelmenex.sport_module.ui.spo2

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.pelmenex.device_module.common.utils.PrefUtil
import com.pelmenex.device_module.common.sql.TB_spo2_data
import com.pelmenex.lib_common.date.DateUtil
import com.pelmenex.sport_module.R
import com.pelmenex.sport_module.ui.spo2.mvp.contract.Spo2Contract
import com.pelmenex.sport_module.ui.spo2.mvp.model.entity.Spo2Info
import com.pelmenex.sport_module.ui.spo2.mvp.presenter.Spo2Presenter
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Spo2DetailActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val today = DateUtil()
    /**
     * The day of the month, taken from the last two characters of y_M_D.
     */
    private val day = today.y_M_D.takeLast(2).toInt()

    @Before
    fun signIn() {
        app.getSharedPreferences(PrefUtil.PREFS, Context.MODE_PRIVATE).edit()
            .putLong(PrefUtil.USER_UID, 7).putString(PrefUtil.CURRENT_DEVICE_NAME, "W1").commit()
    }

    /** A reading as the watch sync stores it. */
    private fun reading(year: Int, month: Int, day: Int, seq: Int, time: Long, raw: String,
                        uid: Long = 7, device: String = "W1") = TB_spo2_data().apply {
        this.uid = uid; data_from = device; this.year = year; this.month = month; this.day = day
        date = DateUtil(year, month, day).syyyyMMddDate; this.seq = seq; timeStamp = time; rawData = raw
    }.save()

    /**
     * Runs up to 100 rounds of 50ms of looper time and 20ms of real sleep, giving background
     * threads time to finish. It returns without failing, so a timeout shows up as a failed
     * assertion after it.
     */
    private fun waitUntil(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Records the last data and calendar days the presenter hands over.
     */
    private class View2 : Spo2Contract.iView {
        var info: Spo2Info? = null
        var points: List<String>? = null
        override fun showData(spo2Info: Spo2Info) { info = spo2Info }
        override fun showCalendarPoint(list: List<String>) { points = list }
    }

    @Test
    fun theScreenShowsTodaysReadingsAndTheMonthsDays() {
        val (y, m, d) = Triple(today.year, today.month, day)
        // Another day of the same month: the 1st, or the 2nd when today is the 1st.
        val other = if (d == 1) 2 else 1
        // zeroTime1 divided by 1000 gives today's midnight in seconds, the unit timeStamp holds.
        val t = today.zeroTime1 / 1000
        // The readings are saved out of seq and time order, and the list must come back sorted by
        // time.
        reading(y, m, d, 2, t + 7200, "[95,90]")
        reading(y, m, d, 1, t + 3600, "[97]")
        reading(y, m, d, 3, t + 10800, "[98]")
        // These are another device, another user, another day, and the same day of the previous
        // month (December of last year in January). None of them appear in today's list, and only
        // the other day gets a calendar mark.
        reading(y, m, d, 4, t + 11000, "[80]", device = "W2")
        reading(y, m, d, 5, t + 11000, "[70]", uid = 8)
        reading(y, m, other, 1, t, "[96]")
        reading(if (m == 1) y - 1 else y, if (m == 1) 12 else m - 1, d, 1, t, "[96]")

        val activity = Robolectric.buildActivity(Spo2DetailActivity::class.java).setup().get()
        val calendar = activity.findViewById<TextView>(R.id.tv_spo2_calendar_point)
        val rows = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_spo2)
        // Waits for three rows and a comma in the calendar text, meaning two marked days.
        waitUntil { rows.childCount == 3 && calendar.text.contains(",") }

        assertEquals("Blood oxygen", activity.findViewById<TextView>(R.id.lib_common_tool_bar_title).text)
        assertEquals(0xFF057DFF.toInt(),
            (activity.findViewById<View>(R.id.lib_common_tool_bar).background as ColorDrawable).color)
        assertEquals(0xFF057DFF.toInt(), activity.window.statusBarColor)
        // The [95,90] reading counts as 95, so the minimum is 95, not 90. The average is (97 + 95
        // + 98) / 3 = 96.67, shown as 96.7.
        assertEquals("Max 98.0 Min 95.0 Average 96.7", activity.findViewById<TextView>(R.id.tv_spo2_summary).text)
        val shown = (0 until rows.childCount).map {
            val row = rows.getChildAt(it)
            row.findViewById<TextView>(R.id.tv_time).text.toString() + " " + row.findViewById<TextView>(R.id.tv_value).text
        }
        assertEquals(listOf(3600L to "97.0", 7200L to "95.0", 10800L to "98.0").map { DateUtil(t + it.first, true).hHmmDate + " " + it.second }, shown)
        val days = listOf(d, other).sorted().map { DateUtil(y, m, it).y_M_D }
        // The calendar's order is not fixed, so both sides are sorted.
        assertEquals(days, calendar.text.removePrefix("Days with readings: ").split(", ").sorted())

        val back = activity.findViewById<View>(R.id.lib_common_tool_bar_back)
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aDayWithoutReadings() {
        // The only reading belongs to W2, so W1 has none today.
        reading(today.year, today.month, day, 1, 100, "[97]", device = "W2")
        val view = View2()
        Spo2Presenter(view).initData(today.syyyyMMddDate)
        waitUntil { view.info != null }
        // An empty day gives zeros and no points, not an error.
        assertEquals(Spo2Info("0.0", "0.0", "0.0", emptyList()), view.info)

        // With no readings, getLastData still emits an entity, with null data and timestamp 0.
        val empty = Spo2Presenter(view).getLastData().blockingGet()
        assertNull(empty.rawData)
        assertEquals(0L, empty.timeStamp)
    }

    @Test
    fun aReadingWithoutValuesDoesNotStopTheScreen() {
        val errors = mutableListOf<Throwable>()
        // Collects errors RxJava could not deliver, so a crash inside a stream shows up in the
        // list.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        reading(today.year, today.month, day, 1, 100, "[]")
        val activity = Robolectric.buildActivity(Spo2DetailActivity::class.java).setup().get()
        val calendar = activity.findViewById<TextView>(R.id.tv_spo2_calendar_point)
        waitUntil { calendar.text.isNotEmpty() }
        // Extra rounds let late errors surface before the handler is reset.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), errors)
        // A reading with no values still marks its day.
        assertEquals(today.y_M_D, calendar.text.removePrefix("Days with readings: "))
    }

    @Test
    fun theLastReadingIsTheHighestSeq() {
        // The seq 2 reading has the earlier timestamp, so the last reading is picked by seq, not
        // by time.
        reading(today.year, today.month, day, 2, 200, "[96]")
        reading(today.year, today.month, day, 1, 300, "[97]")
        assertEquals("[96]", Spo2Presenter(View2()).getLastData().blockingGet().rawData)
    }
}
