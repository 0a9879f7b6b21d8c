/*
 * Holds the sync flag that BluetoothOperation sets from SYNC frames and clears on disconnect, and
 * that ProtoBufUpdate checks before a transfer.
 */
package com.pelmenex.device_module.common.Bluetooth;

/** The state of the command traffic with the watch. */
public class CommandOperation {

    /** Set from the watch's SYNC frames; a sync ends with the connection. */
    static boolean sync;

    /** Whether the watch is syncing its data to the app (no transfer may start meanwhile). */
    public static boolean isSync() {
        return sync;
    }
}
