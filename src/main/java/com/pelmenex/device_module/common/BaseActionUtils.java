/*
 * Names the actions and extras of the local broadcasts, and builds the filters that receivers
 * register. One filter covers the watch's connection and init, the other the scale's connection,
 * live weights and readings. A receiver registered with one filter never gets the other's actions.
 */
package com.pelmenex.device_module.common;

import android.content.IntentFilter;

/** The local broadcasts the BLE layer sends about the watch and the scale. */
public class BaseActionUtils {

    /** The watch connected or went away: boolean extra EXTRA_CONNECT. */
    public static final String ACTION_CONNECT_STATUE = "com.pelmenex.ble.CONNECT_STATUE";
    /** The connected watch has told its device information. */
    public static final String ACTION_BLUETOOTH_INIT = "com.pelmenex.ble.BLUETOOTH_INIT";
    /**
     * LFBle's scale connect broadcast carries it too.
     */
    public static final String EXTRA_CONNECT = "connect";

    /** The scale connected or went away. */
    public static final String ACTION_LF_CONNECT_STATUE = "com.pelmenex.ble.LF_CONNECT_STATUE";
    /** A live weight from the scale. */
    public static final String ACTION_LF_PROGRESS_DATA = "com.pelmenex.ble.LF_PROGRESS_DATA";
    /** A weighing from the scale. */
    public static final String ACTION_LF_WEIGHT_DATA = "com.pelmenex.ble.LF_WEIGHT_DATA";
    /** The connected scale's address (String, none when it went away). */
    public static final String EXTRA_LF_MAC = "lf_mac";
    /** The live weight (double, kg) or the weighing (LFWeightData). */
    public static final String EXTRA_LF_WEIGHT = "lf_weight";

    public static IntentFilter getIntentFilter() {
        // Each call builds a new filter, so a caller may change its own freely.
        IntentFilter filter = new IntentFilter(ACTION_CONNECT_STATUE);
        filter.addAction(ACTION_BLUETOOTH_INIT);
        return filter;
    }

    public static IntentFilter getLFIntentFilter() {
        // Holds all three scale actions that LFBle sends.
        IntentFilter filter = new IntentFilter(ACTION_LF_CONNECT_STATUE);
        filter.addAction(ACTION_LF_PROGRESS_DATA);
        filter.addAction(ACTION_LF_WEIGHT_DATA);
        return filter;
    }
}
