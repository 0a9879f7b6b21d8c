/*
 * Indexes a measurement's sample blocks rather than holding them. Example: start_seq 10 and
 * end_seq 14 cover the TB_ppg_data rows with seq 10 to 13, four blocks. sync and upload start at
 * 0.
 */
package com.pelmenex.data_link.apg

import org.litepal.crud.DataSupport

/**
 * One pulse (PPG) measurement synced from the watch, stored by LitePal: the user and device it belongs to, its time
 * ("yyyy-MM-dd HH:mm:ss" and unix seconds), the half-open range [start_seq, end_seq) of its TB_ppg_data rows, whether
 * the watch's data is all synced (1) and whether it was uploaded for analysis (1).
 */
class TB_ppg_index_table : DataSupport() {
    var uid: Long = 0
    var data_from: String? = null
    var date: String? = null
    var time_stamp: Long = 0
    var start_seq: Int = 0
    var end_seq: Int = 0
    var sync: Int = 0
    var upload: Int = 0
}
