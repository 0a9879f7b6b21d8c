/*
 * Shapes the upload body for APG analysis: one Info for the user's body and one Data per
 * measurement. data starts empty, so an unfilled request carries no measurements.
 */
package com.pelmenex.data_link.apg

/** The raw pulse data sent for APG analysis: the user, the device, the user's body and one entry per measurement. */
class ApgRawDataRequest {
    var uid: String? = null
    var deviceName: String? = null
    var info: Info? = null
    var data: List<Data> = emptyList()

    /** Gender 1 male, 2 female; height in cm, weight in kg. */
    class Info {
        var age: Int = 0
        var gender: Int = 0
        var height: Float = 0f
        var weight: Float = 0f
    }

    /** A measurement's time and its samples as a JSON int array. */
    class Data {
        var date: String? = null
        var rawData: String? = null
    }
}
