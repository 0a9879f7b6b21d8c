/*
 * Glide bitmap transformation that shrinks the image to fit 20 pixels inside the output size, puts
 * it on an output-sized bitmap, and strokes a rounded border along the output edges. The colour,
 * width and radius decide equality and the disk cache key, so Glide treats transforms with the
 * same values as one and caches their results together.
 */
package com.pelmenex.lib_common.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.pelmenex.lib_common.utils.BitmapUtils

import java.security.MessageDigest

import jp.wasabeef.glide.transformations.BitmapTransformation

class RectangleWithBorderTransformation(
    private var mBorderColor: Int,
    private var mBorderWidth: Int,
    private var mMargin: Int
) : BitmapTransformation() {
    val ID = "jp.wasabeef.glide.transformations.RectangleWithBorderTransformation"

    /**
     * Two instances are equal only when colour, width and corner radius all match.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RectangleWithBorderTransformation) {
            return (other.mBorderColor == mBorderColor
                    && other.mBorderWidth == mBorderWidth
                    && other.mMargin == mMargin)
        }
        return false
    }

    override fun hashCode(): Int {
        return ID.hashCode() + mBorderWidth * 10000
    }

    /**
     * Disk cache key is built from ID, border colour, width and corner radius, so changing any of
     * them stores a separate cached result.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((ID + mBorderColor.toString() + mBorderWidth + " " + mMargin).toByteArray(CHARSET))
    }

    override fun transform(
        context: Context,
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        // This leaves 20 pixels of slack in each dimension without cropping. For example, a
        // 200x100 target fits the picture into 180x80.
        val bitmap = TransformationUtils.centerInside(
            pool,
            toTransform,
            outWidth - 20,
            outHeight - 20
        )

        // The backing bitmap has the full output size, so the border drawn below can run along the
        // output edges.
        val background =
            Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val result = BitmapUtils.overlayBitmap(
            background,
            bitmap
        )

        val canvas = Canvas(result!!)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = mBorderColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = mBorderWidth.toFloat()
        // The rectangle is inset by half the stroke width because a stroke is centred on its path.
        // With width 4 on 200x100 it runs from (2,2) to (198,98), which keeps the whole border
        // inside the bitmap, and mMargin is the corner radius.
        canvas.drawRoundRect(
            RectF(
                mBorderWidth / 2f,
                mBorderWidth / 2f, outWidth - mBorderWidth / 2f,
                outHeight - mBorderWidth / 2f
            ), mMargin.toFloat(), mMargin.toFloat(), paint
        )

        return result
    }
}
