/*
 * List entry whose item type is always 112 and whose text reads and stores empty instead of null.
 */
package com.pelmenex.sport_module.pojo.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class TodayApgItem : MultiItemEntity {
    var data: String? = ""
        get() = field ?: ""
        set(value) {
            field = value ?: ""
        }

    override val itemType: Int get() = 112
}
