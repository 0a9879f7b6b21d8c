/*
 * Holds one AI dial's render output. The byte fields start empty rather than null, and cmdBytes is
 * a fixed two-slot array whose slots can be replaced but not added to.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import android.graphics.Bitmap

/**
 * One generated AI dial: its background, its cover (the background under the dial's own picture), the pictures'
 * bytes for the watch and the dial's two command parts. selectIndex 0 marks the chosen one.
 */
class SendDialModel(var selectIndex: Int = -1) {
    var bitmap: Bitmap? = null
    var bitmapCover: Bitmap? = null
    var sendDialBytes: ByteArray = ByteArray(0)
    val cmdBytes: Array<ByteArray> = arrayOf(ByteArray(0), ByteArray(0))
    var width: Int = 0
    var height: Int = 0
    var shape: Shape = Shape.SQUARE
}
