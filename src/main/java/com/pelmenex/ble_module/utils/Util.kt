/*
 * Converts between the watch's byte forms and app data: hex text to bytes, and dial pictures to
 * length-prefixed PNGs or to sized RGB565 blocks, concatenated in list order. The path versions
 * decode the files with BitmapFactory and pass the Bitmaps on.
 */
package com.pelmenex.ble_module.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The watch's byte forms: the bin files' hex text, and a dial's pictures as PNGs (MTK) or as RGB565 pixels
 * (ProtoBuf). Numbers are little-endian.
 */
object Util {

    fun hexToBytes(hex: String): ByteArray {
        val digits = hex.filterNot { it.isWhitespace() }
        // Whitespace is ignored and each pair of digits is one byte; an odd last digit is dropped.
        // Example: "0A 1b" gives 0A 1B. A pair that is not hex throws NumberFormatException.
        return ByteArray(digits.length / 2) { digits.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
    }

    /** Each picture re-encoded as PNG, after its length (4 bytes). */
    fun makeAllPictureToPngByte(pathList: List<String>): ByteArray =
        changeAiPictureToPngByte(pathList.map { BitmapFactory.decodeFile(it) })

    fun changeAiPictureToPngByte(bitmapList: List<Bitmap>): ByteArray {
        val out = ByteArrayOutputStream()
        for (bitmap in bitmapList) {
            val png = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png)
            // Example: a 300-byte PNG is preceded by 2C 01 00 00.
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(png.size()).array())
            png.writeTo(out)
        }
        return out.toByteArray()
    }

    /** Each picture as its width and height (2 bytes each), then its pixels in RGB565 (2 bytes each). */
    fun getPicturePixel(pathList: List<String>): ByteArray =
        bitmapListToBytes(pathList.map { BitmapFactory.decodeFile(it) })

    fun bitmapListToBytes(bitmapList: List<Bitmap>): ByteArray {
        // Sized exactly: 4 header bytes plus 2 per pixel. Example: a 240 by 240 picture takes
        // 115204 bytes.
        val buffer = ByteBuffer.allocate(bitmapList.sumOf { 4 + 2 * it.width * it.height }).order(ByteOrder.LITTLE_ENDIAN)
        for (bitmap in bitmapList) {
            buffer.putShort(bitmap.width.toShort()).putShort(bitmap.height.toShort())
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            for (argb in pixels) {
                // Keeps the top 5, 6 and 5 bits of red, green and blue and drops alpha. Example:
                // opaque red FFFF0000 gives F800, and opaque green FF00FF00 gives 07E0.
                buffer.putShort(((argb shr 8 and 0xF800) or (argb shr 5 and 0x07E0) or (argb shr 3 and 0x001F)).toShort())
            }
        }
        return buffer.array()
    }
}
