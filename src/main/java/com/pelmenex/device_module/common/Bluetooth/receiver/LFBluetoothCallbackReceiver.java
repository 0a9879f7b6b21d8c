/*
 * Turns the scale's three local broadcasts into callbacks for connection state, live weights and
 * finished weighings, matched on the action; other actions are ignored. Subclasses must implement
 * both weight callbacks; connectStatue is empty unless overridden.
 */
package com.pelmenex.device_module.common.Bluetooth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmenex.ble_module.pelmenex.bean.LFWeightData;
import com.pelmenex.device_module.common.BaseActionUtils;
import com.peng.ppscalelibrary.BleManager.Model.BleDeviceModel;

/** Receives the scale's local broadcasts (registered on BaseActionUtils.getLFIntentFilter()). */
public abstract class LFBluetoothCallbackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BaseActionUtils.ACTION_LF_CONNECT_STATUE.equals(action)) {
            String mac = intent.getStringExtra(BaseActionUtils.EXTRA_LF_MAC);
            // With no MAC extra the model is null, rather than a model built from null.
            connectStatue(intent.getBooleanExtra(BaseActionUtils.EXTRA_CONNECT, false),
                    mac == null ? null : new BleDeviceModel(mac));
        } else if (BaseActionUtils.ACTION_LF_PROGRESS_DATA.equals(action)) {
            // A missing weight reads as 0.
            onProgressData(intent.getDoubleExtra(BaseActionUtils.EXTRA_LF_WEIGHT, 0));
        } else if (BaseActionUtils.ACTION_LF_WEIGHT_DATA.equals(action)) {
            // This action uses the same extra key as the live weight, but the value is a
            // serialized LFWeightData; without it the callback gets null.
            onWeightData((LFWeightData) intent.getSerializableExtra(BaseActionUtils.EXTRA_LF_WEIGHT));
        }
    }

    /** A scale connected (with its model) or went away, or a search ended without one. */
    public void connectStatue(boolean isConnect, BleDeviceModel bleDeviceModel) {
    }

    public abstract void onWeightData(LFWeightData lfWeightData);

    /** A live weight, kg. */
    public abstract void onProgressData(double weight);
}
