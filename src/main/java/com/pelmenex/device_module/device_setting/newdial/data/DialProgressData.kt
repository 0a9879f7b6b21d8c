/*
 * Holds one dial's install state: a status code from the companion constants, a progress value and
 * a status text.
 */
package com.pelmenex.device_module.device_setting.newdial.data

data class DialProgressData(var dialName: String) {
    companion object {
        @JvmStatic
        val INSTALL = 0
        @JvmStatic
        var INSTALL_OK = 1
            private set
        @JvmStatic
        var INSTALL_AGAIN = 2
            private set
        @JvmStatic
        var DOWNLOADING = 3
            private set
        @JvmStatic
        var INSTALLING = 4
            private set

    }

    /**
     * New instances start at INSTALL (0) with progress 0 and a fixed default label.
     */
    var statusInt: Int = INSTALL
    var progress: Int = 0
    var statusStr: String = "正在安装"

}
