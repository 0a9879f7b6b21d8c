/*
 * Holds one named dial group with its custom dial list, dial type and optional child adapter;
 * selectIndex starts at -1.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import com.pelmenex.device_module.device_setting.newdial.adapter.DialStoreChildAdapter

data class DialStoreModel(
        val name: String,
        var style: Int = 1,
        var selectIndex: Int = -1,
        var customDialInfo: MutableList<DataCustom>,
        val dialType: DialType = DialType.OTHER,
        var childAdapter: DialStoreChildAdapter? = null
)
