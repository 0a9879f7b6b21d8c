/*
 * Reads the watch details that BluetoothOperation saved in its preferences as JSON and parses them
 * with Gson. When nothing is saved, the "{}" default gives an FMdeviceInfo with no field set from
 * JSON.
 */
package com.pelmenex.device_module.device_setting.configure;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.pelmenex.ble_module.pelmenex.bean.FMdeviceInfo;
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation;

/** The current watch's details. */
public class DeviceUtils {

    /** The model and firmware version the current watch reported when it last connected (empty before). */
    public static FMdeviceInfo getDeviceInfo() {
        String json = Utils.getApp().getSharedPreferences(BluetoothOperation.PREFS, Context.MODE_PRIVATE)
                .getString(BluetoothOperation.KEY_DEVICE_INFO, "{}");
        return GsonUtils.fromJson(json, FMdeviceInfo.class);
    }
}
