/*
 * Sizes ProtoBuf transfer packets from the MTU the link reported.
 */
package com.pelmenex.ble_module.proto.ble;

import com.pelmenex.ble_module.task.ThreadExecutorManager;

/** The ProtoBuf watch's packets: how many bytes of a transfer one packet carries. */
public class ProtoBle {

    private static final ProtoBle instance = new ProtoBle();

    public static ProtoBle getInstance() {
        return instance;
    }

    /** The MTU less the ATT header (3 bytes) and the command byte. */
    public int getPacketSize() {
        // Example: the default MTU of 23 gives 19 bytes; an MTU of 247 gives 243.
        return ThreadExecutorManager.getInstance().getMtu() - 4;
    }

    /** Whether the packets are longer than BLE's default 20 bytes, which some phones fail to write. */
    public boolean isByteBig20() {
        // At MTU 24 this gives 20, so it is false while getCanMtu is true.
        return getPacketSize() > 20;
    }
}
