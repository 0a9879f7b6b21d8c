/*
 * Holds what DialWriteCmdImpl packs into the DIAL_APPLY frame; both parts start empty, so an
 * unfilled model sends only the index and a zero length.
 */
package com.pelmenex.ble_module.model.dial

import com.pelmenex.lib_common.utils.BleType

/**
 * What ends a dial write: the index the watch shows the dial under (0xFF for the AI dial) and the dial's two
 * command parts.
 */
class DialWriteModel(var bleType: BleType, var indexNum: Int = 0) {
    var binByte1: ByteArray = ByteArray(0)
    var binByte2: ByteArray = ByteArray(0)
}
