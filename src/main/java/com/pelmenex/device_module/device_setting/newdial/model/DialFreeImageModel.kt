/*
 * Mutable DialFreeAdapter row holding a Shape, one Mark, and name, edit, selection and index
 * state.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pelmenex.device_module.device_setting.newdial.adapter.DialFreeAdapter

class DialFreeImageModel(var shape: Shape, var mark: Mark) : MultiItemEntity {
    /**
     * Always IMG_ITEM, which the adapter uses as this row's view type.
     */
    override val itemType: Int
        get() = DialFreeAdapter.IMG_ITEM
    var name: String = ""
    var canEdit:Boolean = false
    var choose: Boolean = false
    var index: Int = 0
}
