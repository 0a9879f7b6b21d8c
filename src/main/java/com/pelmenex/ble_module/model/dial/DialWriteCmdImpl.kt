/*
 * Finishes a dial write: it packs a DialWriteModel into one DIAL_APPLY frame and queues it behind
 * any earlier frames.
 */
package com.pelmenex.ble_module.model.dial

import android.content.Context
import com.pelmenex.ble_module.BleLink
import com.pelmenex.ble_module.task.ThreadExecutorManager
import java.nio.ByteBuffer
import java.nio.ByteOrder

class DialWriteCmdImpl {

    /** Sends the custom dial command once the dial's bytes are on the watch; its answer is a DialProgressEvent with isOk. */
    fun writeDialCmdToDevice(context: Context, model: DialWriteModel) {
        // Layout: indexNum, binByte1's size, then both parts; binByte2's size is not sent.
        // Example: index 0xFF and parts of 10 and 20 bytes give 38 bytes, starting FF 00 00 00 0A
        // 00 00 00.
        val payload = ByteBuffer.allocate(8 + model.binByte1.size + model.binByte2.size).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(model.indexNum).putInt(model.binByte1.size).put(model.binByte1).put(model.binByte2).array()
        ThreadExecutorManager.getInstance().write(BleLink.DIAL_APPLY, *payload)
    }
}
