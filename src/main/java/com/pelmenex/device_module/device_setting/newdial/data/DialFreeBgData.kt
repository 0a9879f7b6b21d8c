/*
 * Holds an edit flag and a background choice; hasError is left out of equality and copy.
 */
package com.pelmenex.device_module.device_setting.newdial.data

data class DialFreeBgData(var canEdit: Boolean, var chooseData: DialChooseData) {
    var hasError: Boolean = false
}
