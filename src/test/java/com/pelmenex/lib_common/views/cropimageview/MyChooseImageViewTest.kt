/*
 * Checks that dragging the crop square past the view's bottom-right corner stops it at the view's
 * edge, and that the cropped bitmap is cut in the picture's own pixels. dragToTheCorner lays a
 * 300dp view out inside a FrameLayout, records the square's edges through the border listener, and
 * sends one down event and one move event. Each test then reads either the edges or the view's
 * bitmap.
 */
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

    private val size = ConvertUtils.dp2px(300f)
    private val square = ConvertUtils.dp2px(100f).toFloat()
    /**
     * This is half of a 2dp stroke. The tests expect the square's right and bottom edges to stop
     * this far inside the view.
     */
    private val stroke = ConvertUtils.dp2px(2f) / 2f

    /** The picture in a 300dp view placed away from its parent's corner, its square dragged past the bottom right. */
    private fun dragToTheCorner(picture: Bitmap, edges: FloatArray): MyChooseImageView {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val image = MyChooseImageView(activity)
        image.setImageBitmap(picture)
        val parent = FrameLayout(activity)
        // The margins offset the view from the parent's origin, so parent and view coordinates
        // differ by size / 5 and size / 4.
        parent.addView(image, FrameLayout.LayoutParams(size, size).apply { leftMargin = size / 5; topMargin = size / 4 })
        // Both specs of 0 are UNSPECIFIED, so the parent takes the child's size plus its margins.
        parent.measure(0, 0)
        parent.layout(0, 0, parent.measuredWidth, parent.measuredHeight)

        image.setOnBorderSelectedListener { l, t, r, b -> floatArrayOf(l, t, r, b).copyInto(edges) }
        // The down event lands at the middle of a 100dp square at the view's top-left, where the
        // drag starts.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square / 2, square / 2, 0))
        // The move goes 50px past the view's bottom-right.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, size + 50f, size + 50f, 0))
        return image
    }

    @Test
    fun theSquareStaysInsideAViewPlacedAwayFromItsParentsCorner() {
        val edges = FloatArray(4)
        val image = dragToTheCorner(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }, edges)
        assertEquals(size - stroke, edges[2], 0.01f)
        assertEquals(size - stroke, edges[3], 0.01f)
        val crop = image.bitmap!!
        // The picture is as large as the view, so the 100dp square crops 100dp of pixels.
        assertEquals(square.toInt(), crop.width)
        assertEquals(Color.RED, crop.getPixel(0, 0))
    }

    @Test
    fun aSmallPictureScaledUpIsCroppedInItsOwnPixels() {
        // left half red, right half blue, a sixth of the view's size
        val picture = Bitmap.createBitmap(size / 6, size / 6, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        for (x in picture.width / 2 until picture.width) for (y in 0 until picture.height) picture.setPixel(x, y, Color.BLUE)
        val crop = dragToTheCorner(picture, FloatArray(4)).bitmap!!
        // The picture is a sixth of the view's size, so the square's third of the view maps to a
        // third of the picture's width. At density 1 the picture is 50px wide and the crop about
        // 16.7px, hence the 1px tolerance.
        assertEquals(picture.width / 3f, crop.width.toFloat(), 1f)
        // Pushed to the bottom right, the crop starts two thirds of the way across, inside the
        // blue right half.
        assertEquals(Color.BLUE, crop.getPixel(0, 0))
    }
}
