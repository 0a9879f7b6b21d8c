/*
 * Holds a dial's name, introduction and id, plus mutable editing state; only those three
 * constructor values count in equals and copy.
 */
package com.pelmenex.device_module.device_setting.newdial.data

import android.graphics.Bitmap

data class DialFreeData (val dialName: String = "", val dialIntroduction: String = "", val dialId: Int = 0) {
    var headBitmap: Bitmap? = null
    var bgUrl: String = ""
    var hasCompressErrorType: Int = 0
    var pointChoose: Boolean = false
    var scaleChoose: Boolean = false
    var colorChoose: Boolean = false
    var isSdImage: Boolean = false

    /**
     * True while any pointer, scale or colour choice is still pending.
     */
    fun needChoose(): Boolean {
        return pointChoose || scaleChoose || colorChoose
    }
}
