/*
 * Holds a type code and a file string, with bytes attached after construction; equality ignores
 * byteArray.
 */
package com.pelmenex.device_module.device_setting.newdial.data

data class DialFilePathData(val type: Int, val fileString: String) {
    var byteArray: ByteArray? = null
}
