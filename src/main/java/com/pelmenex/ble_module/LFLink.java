/*
 * Lets LFBle reach one scale without knowing how it is connected. A search takes the link set as
 * in range and opens it with a receiver, and the link is closed when the app lets the scale go.
 */
package com.pelmenex.ble_module;

/**
 * The one link between LFBle and the body-fat scale. On a phone the BLE scan and the scale's connection sit behind
 * it; here the stand-in scale (stubs/java/standin/scale) implements it, and LFBle.setScaleInRange(link) puts it
 * where a search finds it. Once opened, the scale sends frames to the receiver: a kind byte and the weight in
 * 10 g steps, 2 bytes little-endian.
 */
public interface LFLink {
    /** The weight while the person on the scale settles. */
    byte LIVE_WEIGHT = 0x01;
    /** The settled weight: the reading. */
    byte LOCKED_WEIGHT = 0x02;

    /**
     * LFBle saves this as the user's scale and broadcasts it as EXTRA_LF_MAC on connect.
     */
    String getMac();

    /** Starts sending the weights to the receiver; onDisconnected when the scale goes away. */
    void open(BleLink.Receiver receiver);

    /** The app lets the scale go: it sends nothing more. */
    void close();
}
