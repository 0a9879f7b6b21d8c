/*
 * Patches dial command byte arrays in place and returns the same array; parseDialCmd writes size,
 * pointIndex and three RGB color groups, and parseDialIdCmd writes a dial id byte.
 */
package com.pelmenex.device_module.device_setting.newdial.viewmodel.resp

import android.graphics.Color

object MtkParseCmd {
    fun parseDialCmd(
        byteArray: ByteArray,
        pointIndex: Int = 1,
        width: Int,
        height: Int,
        hourColor: Int = -1,
        minuteColor: Int = -1,
        secondColor: Int = -1
    ): ByteArray {

        // Arrays of 30 bytes or fewer come back unchanged; the guard keeps every write, up to
        // index 27, in bounds.
        if (byteArray.size > 30) {
            byteArray[3] = 0x01
            // Width and height are stored low byte first, e.g. 466 (0x01D2) gives 0xD2 then 0x01;
            // anything above 65535 loses its upper bits.
            byteArray[9] = (width and 0xff).toByte()
            byteArray[10] = (width and 0xff00 shr 8).toByte()
            byteArray[11] = (height and 0xff).toByte()
            byteArray[12] = (height and 0xff00 shr 8).toByte()
            byteArray[15] = pointIndex.toByte()
            // -1 means no color and writes 0xff 0xff 0xff, which are the same bytes Color.WHITE
            // (also -1) would give; the fourth byte of each group is always 0.
            if (hourColor != -1) {
                byteArray[16] = Color.red(hourColor).toByte()
                byteArray[17] = Color.green(hourColor).toByte()
                byteArray[18] = Color.blue(hourColor).toByte()
                byteArray[19] = 0x00
            } else {
                byteArray[16] = 0xff.toByte()
                byteArray[17] = 0xff.toByte()
                byteArray[18] = 0xff.toByte()
                byteArray[19] = 0x00
            }
            if (minuteColor != -1) {
                byteArray[20] = Color.red(minuteColor).toByte()
                byteArray[21] = Color.green(minuteColor).toByte()
                byteArray[22] = Color.blue(minuteColor).toByte()
                byteArray[23] = 0x00
            } else {
                byteArray[20] = 0xff.toByte()
                byteArray[21] = 0xff.toByte()
                byteArray[22] = 0xff.toByte()
                byteArray[23] = 0x00
            }
            if (secondColor != -1) {
                byteArray[24] = Color.red(secondColor).toByte()
                byteArray[25] = Color.green(secondColor).toByte()
                byteArray[26] = Color.blue(secondColor).toByte()
                byteArray[27] = 0x00
            } else {
                byteArray[24] = 0xff.toByte()
                byteArray[25] = 0xff.toByte()
                byteArray[26] = 0xff.toByte()
                byteArray[27] = 0x00
            }
        }
        return byteArray
    }

    fun parseDialIdCmd(byteArray: ByteArray, dialId: Int) {
       // Only the low 8 bits of dialId are kept, e.g. 300 is stored as 44.
       byteArray[1] = dialId.toByte()
    }
}
