/*
 * Mirrors the analysis answer as a list of Data entries, empty by default, in which level arrives
 * as a Float.
 */
package com.pelmenex.data_link.apg

/** The backend's APG analyses. */
class ApgResponse {
    var data: List<Data> = emptyList()

    /** One analysis: its time ("yyyy-MM-dd HH:mm:ss"), level 1 to 8, bpm, vascular age and comma-separated points. */
    class Data {
        var time: String = ""
        var uid: Long = 0
        var deviceName: String? = null
        var level: Float = 0f
        var bpm: Int = 0
        var age: Int = 0
        var points: String = ""
    }
}
