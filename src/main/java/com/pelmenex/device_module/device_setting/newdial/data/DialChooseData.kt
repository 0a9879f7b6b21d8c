/*
 * Mutable record of a dial choice: a bgType tag taken from the companion constants, plus optional
 * names and URLs for background, pointer and scale, and a colour.
 */
package com.pelmenex.device_module.device_setting.newdial.data

class DialChooseData {
    var bgType: String = NONE
    var bgName: String? = null
    var bgUrl: String? = null
    var pointName: String? = null
    var pointUrl: String? = null
    var scaleName: String? = null
    var scaleUrl: String? = null
    var color: String? = null

    /**
     * Resets everything to its initial value except bgName, which keeps whatever it held.
     */
    fun clearData(){
        bgType = NONE
        bgUrl = null
        pointName = null
        pointUrl = null
        scaleName = null
        scaleUrl = null
        color = null
    }

    /**
     * The private setters mean only this class can change the tag values.
     */
    companion object {
        @JvmStatic
        var NONE = "none"
            private set
        @JvmStatic
        var PATH = "path"
            private set
        @JvmStatic
        var NAME = "name"
            private set
    }
}
