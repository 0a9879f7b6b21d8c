/*
 * Bitmap composition helpers: stacking centred layers onto a background, recolouring a layer by
 * its alpha, and picking the most common quantised colours.
 */
package com.pelmenex.lib_common.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

object BitmapUtils {

    /**
     * A new bitmap of the background's size with the top bitmap drawn centred over it; null
     * without a background.
     */
    fun overlayBitmap(background: Bitmap?, top: Bitmap?): Bitmap? {
        if (background == null) return null
        // ARGB_8888 keeps the top layer's transparency, and each call draws onto a fresh bitmap,
        // so the inputs stay untouched.
        val result = Bitmap.createBitmap(background.width, background.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(background, 0f, 0f, null)
        if (top != null) {
            // Centred offsets: a 40x60 top on a 100x100 background lands at (30, 20); a top larger
            // than the background gets negative offsets and is cropped.
            canvas.drawBitmap(top, (background.width - top.width) / 2f, (background.height - top.height) / 2f, null)
        }
        return result
    }

    /** The background with each element drawn centred over it, in order; null without a background. */
    fun overlayBitmap(background: Bitmap?, elements: List<ElementBitmapModel>): Bitmap? =
        elements.fold(background) { result, element -> overlayBitmap(result, element.bitmap) }

    /** The layer in one colour: each pixel takes the colour and keeps its own opacity. */
    fun transferBitmap(bitmap: Bitmap, color: Int): Bitmap {
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        // SRC_IN keeps each source pixel's alpha and takes the colour from the filter.
        val paint = Paint().apply { colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) }
        Canvas(result).drawBitmap(bitmap, 0f, 0f, paint)
        return result
    }

    /** The second layer over the first. */
    fun mergeImage(bottom: Bitmap, top: Bitmap): Bitmap = overlayBitmap(bottom, top)!!

    /** The picture's main colours, most frequent first (each of 4 bits a channel, opaque). */
    fun chooseColors(bitmap: Bitmap): List<Int> {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Keeps the top 4 bits of each channel, sets the low half to 8 (the middle of the bucket)
        // and the alpha to FF, so 0xFF3A7FC4 becomes 0xFF3878C8; ties keep first-seen order, and
        // at most 16 colours are returned.
        return pixels.groupBy { (it and 0xF0F0F0) or 0xFF080808.toInt() }.entries
            .sortedByDescending { it.value.size }.take(16).map { it.key }
    }
}
