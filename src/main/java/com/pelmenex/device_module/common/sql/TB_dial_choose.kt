/*
 * A LitePal row whose properties are its columns; TbDialChooseBiz finds free-dial rows by device
 * and name, and dial_id stays -1 and code stays null until set.
 */
package com.pelmenex.device_module.common.sql

import org.litepal.crud.DataSupport

/**
 * A dial installed on a watch (device), stored by LitePal: code "1" marks the watch's current one; uploadTime is
 * the version (ts) of the dial's files. A free dial's row is named by the dial (name) and keeps its JSON
 * (dial_json), the user's last choices (choose_json) and background (img_Url).
 */
class TB_dial_choose : DataSupport() {
    var dial_id: Int = -1
    var device: String? = null
    var img_Url: String? = null
    var code: String? = null
    var uploadTime: String? = null
    var name: String? = null
    var dial_json: String? = null
    var choose_json: String? = null
}
