/*
 * Dispatches the two local broadcasts that BluetoothOperation sends: ACTION_BLUETOOTH_INIT goes to
 * onBluetoothInit, ACTION_CONNECT_STATUE goes to connectStatue with its EXTRA_CONNECT flag, and
 * other actions are ignored. Subclasses must implement onBluetoothInit; connectStatue does nothing
 * unless it is overridden.
 */
package com.pelmenex.device_module.common.Bluetooth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmenex.device_module.common.BaseActionUtils;

/** Receives the watch's local broadcasts (registered on BaseActionUtils.getIntentFilter()). */
public abstract class BluetoothCallbackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BaseActionUtils.ACTION_BLUETOOTH_INIT.equals(intent.getAction())) {
            onBluetoothInit();
        } else if (BaseActionUtils.ACTION_CONNECT_STATUE.equals(intent.getAction())) {
            // A missing extra reads as disconnected.
            connectStatue(intent.getBooleanExtra(BaseActionUtils.EXTRA_CONNECT, false));
        }
    }

    /** The connected watch has told its device information. */
    public abstract void onBluetoothInit();

    public void connectStatue(boolean isConnect) {
    }
}
