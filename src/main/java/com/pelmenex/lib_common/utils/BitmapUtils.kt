package com.pelmenex.lib_common.utils

import android.graphics.Bitmap
import android.graphics.Canvas

object BitmapUtils {

    /**
     * A new bitmap of the background's size with the top bitmap drawn centred over it; null
     * without a background.
     */
    fun overlayBitmap(background: Bitmap?, top: Bitmap?): Bitmap? {
        if (background == null) return null
        val result = Bitmap.createBitmap(background.width, background.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(background, 0f, 0f, null)
        if (top != null) {
            canvas.drawBitmap(top, (background.width - top.width) / 2f, (background.height - top.height) / 2f, null)
        }
        return result
    }
}
