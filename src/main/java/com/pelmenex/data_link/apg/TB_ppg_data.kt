/*
 * LitePal rows of raw samples: seq orders a measurement's blocks, and upload starts at 0, not
 * uploaded.
 */
package com.pelmenex.data_link.apg

import org.litepal.crud.DataSupport

/**
 * One block of raw pulse (PPG) samples from the watch, stored by LitePal: the user and device it belongs to, its
 * place in the sequence, the samples as a JSON int array and whether it was uploaded (1).
 */
class TB_ppg_data : DataSupport() {
    var uid: Long = 0
    var data_from: String? = null
    var seq: Int = 0
    var raw_data: String? = null
    var upload: Int = 0
}
