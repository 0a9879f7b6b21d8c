package com.pelmenex.lib_common.views.cropimageview

import android.graphics.Bitmap
import android.graphics.Color
import android.view.MotionEvent
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.pelmenex.healthy.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyChooseImageViewTest {

    @Test
    fun theSquareStaysInsideAViewPlacedAwayFromItsParentsCorner() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val size = ConvertUtils.dp2px(300f)
        val square = ConvertUtils.dp2px(100f).toFloat()
        val stroke = ConvertUtils.dp2px(2f) / 2f
        val image = MyChooseImageView(activity)
        image.setImageBitmap(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        val parent = FrameLayout(activity)
        parent.addView(image, FrameLayout.LayoutParams(size, size).apply { leftMargin = size / 5; topMargin = size / 4 })
        parent.measure(0, 0)
        parent.layout(0, 0, parent.measuredWidth, parent.measuredHeight)

        val edges = FloatArray(4)
        image.setOnBorderSelectedListener { l, t, r, b -> floatArrayOf(l, t, r, b).copyInto(edges) }
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square / 2, square / 2, 0))
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, size + 50f, size + 50f, 0))

        assertEquals(size - stroke, edges[2], 0.01f)
        assertEquals(size - stroke, edges[3], 0.01f)
        val crop = image.bitmap!!
        assertEquals(square.toInt(), crop.width)
        assertEquals(Color.RED, crop.getPixel(0, 0))
    }
}
