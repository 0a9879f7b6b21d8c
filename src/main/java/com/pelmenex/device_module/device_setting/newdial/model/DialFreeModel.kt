/*
 * Named holder of mixed adapter rows with a selected index and an edit flag.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class DialFreeModel(
        val name: String,
        val nameId: String,
        var selectIndex: Int = -1,
        var customDialInfo: MutableList<MultiItemEntity>
) {
    var canEdit: Boolean = false

    companion object {
        @JvmStatic
        val ELEMENT_BG = "bg"
        @JvmStatic
        val ELEMENT_COLOR = "color"
        @JvmStatic
        val ELEMENT_BG_OPTIONAL = "bgOptional"
        @JvmStatic
        val ELEMENT_POINTER = "pointer"
        @JvmStatic
        val ELEMENT_SCALE = "scale"
    }
}
