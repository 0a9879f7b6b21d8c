/*
 * Every field has a default, so an unfilled record still displays; points holds the curve as
 * floats and level holds it as text.
 */
package com.pelmenex.data_link.apg

/** One APG record as the screens show it; value is the level as a number, -1 when the analysis failed. */
class ApgData {
    var value: Float = 0f
    var level: CharSequence = ""
    var deviceName: String? = null
    var timestamp: Long? = null
    var measureTime: String = ""
    var measureDate: String? = null
    var bpm: Int = 0
    var vascularAge: Int = 0
    var points: FloatArray = floatArrayOf()
}
