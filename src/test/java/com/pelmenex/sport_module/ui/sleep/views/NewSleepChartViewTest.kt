/*
 * Renders the home sleep card into a bitmap with native graphics and checks the chart pixel by
 * pixel. night builds the watch's JSON for a 480-minute night. The test works out each lane's top,
 * the block height and the minute-to-x scale from the layout it expects of the chart. It then
 * samples the lane colours and the ink of labels and axis. It also reads the span label that a
 * touch sets in the private showTimeStr field, and the dashed marker drawn for that span.
 */
package com.pelmenex.sport_module.ui.sleep.views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.google.gson.Gson
import com.pelmenex.data_link.sleep_data.SleepDownData1
import com.pelmenex.sport_module.R
import com.pelmenex.sport_module.databinding.SportModuleHomeItemSleepBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * NATIVE graphics draws real pixels, which the colour checks need.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewSleepChartViewTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Epoch seconds; hhmm formats offsets from it in the JVM's default time zone.
     */
    private val start = 1_700_000_000L

    private fun hhmm(minute: Int) = SimpleDateFormat("HH:mm", Locale.US).format(Date((start + minute * 60) * 1000))

    /** A night of 480 minutes, as the watch's data comes: segments of {type, st, et}. */
    private fun night(vararg segments: IntArray): SleepDownData1 = Gson().fromJson(
        """{"start_time":$start,"end_time":${start + 480 * 60},"sleep_segment":[${
            segments.joinToString(",") { """{"type":${it[0]},"st":${it[1]},"et":${it[2]}}""" }
        }]}""", SleepDownData1::class.java
    )

    private fun render(root: View): Bitmap {
        // Exactly 640px wide and unbounded in height, so the card takes its wrapped height.
        root.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // White has red 255, so darkIn's test of red below 160 picks out drawn ink only.
        bitmap.eraseColor(Color.WHITE)
        root.draw(Canvas(bitmap))
        return bitmap
    }

    private fun Bitmap.darkIn(xs: IntRange, ys: IntRange) = xs.any { x -> ys.any { y -> Color.red(getPixel(x, y)) < 160 } }

    @Test
    fun nightDrawsItsFourLanesAndATouchShowsTheBlockSpan() {
        val card = SportModuleHomeItemSleepBinding.inflate(LayoutInflater.from(app))
        val chart = card.slcvSleep
        chart.setMyTextColor(Color.BLACK)
        // an earlier night first: its block positions must not outlive it
        chart.setChartData(night(intArrayOf(4, 0, 100), intArrayOf(3, 100, 480)), true, true)
        // Rendering the earlier night lays out its blocks before the new data replaces them.
        render(card.root)
        val data = night(intArrayOf(6, 0, 30), intArrayOf(1, 30, 60), intArrayOf(3, 60, 180),
            intArrayOf(2, 180, 200), intArrayOf(4, 200, 300), intArrayOf(7, 300, 480))
        chart.setChartData(data, true, true)
        // setChartData drops types 1 and 2 from the very list it is given.
        assertEquals(listOf(6, 3, 4, 7), data.sleep_segment.map { it.type })

        val density = app.resources.displayMetrics.density
        // Converts dp to px, rounded to the nearest pixel: 11 and 7 at density 1, 22 and 14 at
        // density 2.
        val block = (11 * density + 0.5f).toInt()
        val padding = (7 * density + 0.5f).toInt()
        var bitmap = render(card.root)
        val h = chart.height
        // The top of the bottom lane: the chart's height less 10, one block and 60.
        val allY = h - 10 - block - 60
        // Pixels per minute across the width left after both paddings and the 100px label column.
        // If 480px are left, one minute is one pixel.
        val unit = (chart.width - 2 * padding - 100) / 480f
        // Minute 0 starts at x = 101, just right of the label column.
        fun x(minute: Int) = (minute * unit).toInt() + 1 + 100
        // Lane tops run from wake at 10 down to deep at allY, with the other two a third and two
        // thirds of the way down.
        val lanes = mapOf(6 to 10, 7 to allY / 3 + 10, 4 to allY * 2 / 3 + 10, 3 to allY)
        val colors = mapOf(6 to R.color.sleep_color_text_bg_wake_p, 7 to R.color.sleep_color_text_bg_eye_p,
            4 to R.color.sleep_color_text_bg_light_p, 3 to R.color.sleep_color_text_bg_deep_p)
        fun assertLanes() {
            // Picks a minute inside each kept segment: 15 in 0–30, 90 in 60–180, 250 in 200–300
            // and 390 in 300–480.
            for ((type, mid) in listOf(6 to 15, 3 to 90, 4 to 250, 7 to 390)) {
                // Chart coordinates are shifted by the chart's top inside the card, and the sample
                // is taken halfway down the block.
                assertEquals("lane $type at minute $mid", app.getColor(colors[type]!!),
                    bitmap.getPixel(x(mid), chart.top + lanes[type]!! + block / 2))
            }
        }
        assertLanes()
        // Each lane's label sits left of x = 90.
        for (y in lanes.values) assertTrue("lane label", bitmap.darkIn(0..90, chart.top + y..chart.top + y + block + 10))
        // At minute 450, a two-pixel band 45–46px above the chart's bottom must hold the time
        // axis.
        assertTrue("time axis", bitmap.darkIn(x(450)..x(450), chart.top + h - 46..chart.top + h - 45))

        val label = NewSleepChartView::class.java.getDeclaredField("showTimeStr").apply { isAccessible = true }
        // Minute 120 lies in the deep block 60–180, and the down event must be consumed.
        assertTrue(chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x(120).toFloat(), 60f, 0)))
        assertEquals(hhmm(60) + "-" + hhmm(180), label.get(chart))
        // The lanes must still be drawn after the touch.
        bitmap = render(card.root)
        assertLanes()
        // The marker stands in the middle of the touched block.
        val marker = (x(60) + x(180)) / 2
        assertTrue("dashed marker", bitmap.darkIn(marker - 1..marker + 1, chart.top + 50..chart.top + allY - 5))
        // Releasing the touch clears the span label.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x(120).toFloat(), 60f, 0))
        assertEquals("", label.get(chart))

        // a day without sleep next: the night's ticks are gone from the time axis
        assertTrue("ticks", bitmap.darkIn(x(0)..x(480), chart.top + h - 55..chart.top + h - 47))
        chart.setChartData(night(), true, true)
        bitmap = render(card.root)
        assertFalse("ticks", bitmap.darkIn(x(0)..x(480), chart.top + h - 55..chart.top + h - 47))
    }
}
