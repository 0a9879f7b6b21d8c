/*
 * Defines how the app and the watch exchange frames. ThreadExecutorManager hands each queued frame
 * to write, one at a time. The watch's frames, each led by the command byte it answers, arrive at
 * the Receiver passed to open. getMtu bounds the packet size, and ThreadExecutorManager records it
 * for ProtoBle. The same Receiver type also carries the scale's frames through LFLink.
 */
package com.pelmenex.ble_module;

/**
 * The one link between the app's BLE code and the watch. On a phone a GATT connection sits behind it; here the
 * stand-in watch (stubs/java/standin/watch) implements it, and BluetoothOperation.connect(link) joins it to the app.
 * A frame is a command byte and its payload; numbers are 4 bytes, little-endian. The watch answers a command with a
 * frame that starts with the same command byte.
 */
public interface BleLink {
    /** Answer: the watch's FMdeviceInfo as JSON. */
    byte DEVICE_INFO = 0x01;
    /** From the watch: 1 while it syncs its data to the app, 0 when it is done. */
    byte SYNC = 0x02;
    /** Answer: the index of the dial the watch shows. */
    byte DIAL_QUERY = 0x10;
    /** MTK: empties the custom dial slot before the dial comes over the MediaTek EPO channel. Answer: empty. */
    byte DIAL_CLEAR = 0x11;
    /** ProtoBuf: a dial of this many bytes follows. Answer: empty. */
    byte DIAL_START = 0x12;
    /** ProtoBuf: the next packet of the dial. Answer: the number of bytes received so far. */
    byte DIAL_DATA = 0x13;
    /** ProtoBuf: drops the dial being written. */
    byte DIAL_STOP = 0x14;
    /** The dial's index, the length of its first command part, then both parts. Answer: 1 shown, 0 dial incomplete. */
    byte DIAL_APPLY = 0x15;
    /** The step level, 0..4. */
    byte STEP_LEVEL = 0x20;
    /** The bit mask of the health functions. */
    byte HEALTH_CONFIG = 0x21;
    /** ProtoBuf: upgrades the touch panel's firmware. Answers: the percentage done, up to 100. */
    byte TP_UPGRADE = 0x30;

    /** The negotiated ATT MTU; a packet carries at most MTU - 3 bytes. */
    int getMtu();

    /** Starts delivering the watch's frames to the receiver. */
    void open(Receiver receiver);

    /**
     * ThreadExecutorManager calls this on the main thread with one whole frame, the command byte
     * at index 0.
     */
    void write(byte[] frame);

    /**
     * Gets the frames of a watch or a scale; LFBle's receiver turns the scale's frames into weight
     * broadcasts.
     */
    interface Receiver {
        void onReceive(byte[] frame);

        /**
         * For the scale, LFBle clears its connection here and broadcasts a disconnect with no
         * address.
         */
        void onDisconnected();
    }
}
