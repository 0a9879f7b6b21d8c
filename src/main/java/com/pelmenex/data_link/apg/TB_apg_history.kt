/*
 * LitePal maps each field to a column. level is kept as text, and time_stamp and date hold the
 * same moment in two forms.
 */
package com.pelmenex.data_link.apg

import org.litepal.crud.DataSupport

/**
 * One APG analysis of a pulse measurement, stored by LitePal: the user, its time (unix seconds and
 * "yyyy-MM-dd HH:mm:ss"), the device, the level ("-1" when the analysis failed), bpm, vascular age and the curve's
 * points separated by commas.
 */
class TB_apg_history : DataSupport() {
    var uid: Long = 0
    var time_stamp: Long = 0
    var date: String? = null
    var device_name: String? = null
    var level: String = ""
    var bpm: Int = 0
    var vascular_age: Int = 0
    var points: String = ""
}
