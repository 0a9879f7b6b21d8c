/*
 * Mutable DialFreeAdapter row like the image item, but with two Marks and a chooseType int.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pelmenex.device_module.device_setting.newdial.adapter.DialFreeAdapter

class DialFreeImageScaleModel(var shape: Shape , var mark1: Mark , var mark2 : Mark) : MultiItemEntity {
    /**
     * Always IMG_SCALE_ITEM, separating these rows from IMG_ITEM ones.
     */
    override val itemType: Int
        get() = DialFreeAdapter.IMG_SCALE_ITEM
    var choose : Boolean = false
    var index : Int = 0
    var name : String = ""
    var chooseType : Int = 0
}
