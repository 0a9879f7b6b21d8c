/*
 * A LitePal row whose properties are its columns. The day is kept both as text and split into
 * year, month and day, which are zero until set, while timeStamp counts seconds, not milliseconds.
 */
package com.pelmenex.device_module.common.sql

import org.litepal.crud.DataSupport

/**
 * One SpO2 reading from the watch, stored by LitePal: the user and device it belongs to, its day (date as
 * "yyyyMMdd", and year, month, day), its place in the day's sequence, its unix time in seconds and its values
 * as a JSON number array.
 */
class TB_spo2_data : DataSupport() {
    var uid: Long = 0
    var data_from: String? = null
    var date: String? = null
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var seq: Int = 0
    var timeStamp: Long = 0
    var rawData: String? = null
}
