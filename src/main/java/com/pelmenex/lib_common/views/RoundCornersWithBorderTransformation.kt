/*
 * Glide bitmap transformation that centre-crops the image to the exact output size, rounds its
 * corners with mMargin as the radius, then strokes a border of the same radius along the edge.
 * Equality and the disk cache key come from the colour, width and radius, so identical settings
 * share cached results.
 */
package com.pelmenex.lib_common.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.security.MessageDigest

import jp.wasabeef.glide.transformations.BitmapTransformation

class RoundCornersWithBorderTransformation(
    private var mBorderColor: Int,
    private var mBorderWidth: Int,
    private var mMargin: Int
) : BitmapTransformation() {
    override fun equals(other: Any?): Boolean {
        if (other is RoundCornersWithBorderTransformation) {
            return (other.mBorderColor == mBorderColor
                    && other.mBorderWidth == mBorderWidth
                    && other.mMargin == mMargin)
        }
        return false
    }

    override fun hashCode(): Int {
        return -2124245726 + mBorderWidth * 10000
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(("jp.wasabeef.glide.transformations.RoundCornersWithBorderTransformation" + mBorderColor.toString() + mBorderWidth + " " + mMargin).toByteArray(CHARSET))
    }

    override fun transform(
        context: Context,
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        val cropBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val result = TransformationUtils.roundedCorners(pool, cropBitmap, mMargin)!!
        // Marks the bitmap as carrying alpha so the corners cut away by the rounding stay
        // transparent. The source density is copied so the output scales like the input.
        result.setHasAlpha(true)
        result.density = toTransform.density

        val canvas = Canvas(result)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = mBorderColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = mBorderWidth.toFloat()
        // The radius matches the rounding above, so the stroke follows the cut corners. It is
        // inset by half the stroke so it lies fully inside; for example, width 6 on 300x300 gives
        // (3,3) to (297,297).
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
