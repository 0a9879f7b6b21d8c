/*
 * Reports DialFreeAdapter.COLOR_ITEM as its item type, so the adapter treats it as a colour cell.
 * check starts false until it is set.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pelmenex.device_module.device_setting.newdial.adapter.DialFreeAdapter

/** A background colour the free dial offers; check marks the chosen one. */
class DialFreeColorModel(val color: Int) : MultiItemEntity {
    override val itemType: Int
        get() = DialFreeAdapter.COLOR_ITEM
    var check: Boolean = false
}
