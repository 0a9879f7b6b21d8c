/*
 * A LitePal row whose properties are its columns; dialType defaults to 0, the store's dials, and
 * the text columns stay null until set.
 */
package com.pelmenex.device_module.common.sql

import org.litepal.crud.DataSupport

/**
 * A dial list from the server kept per watch model, stored by LitePal: dialType 0 the store's dials, 1 the AI
 * dials, 2 the AI backgrounds; dial_json the list as JSON; uploadTime when it was saved (epoch ms as text).
 */
class TB_dial_cache : DataSupport() {
    var device_model: String? = null
    var dial_json: String? = null
    var dialType: Int = 0
    var uploadTime: String? = null
}
