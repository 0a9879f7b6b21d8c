/*
 * Stores each user's scale MAC address in the lf_scale preferences, keyed by user id, and saves
 * weighings as TB_lf_weight rows. One shared instance serves all callers, and the preference
 * writes use apply, so they complete asynchronously.
 */
package com.pelmenex.device_module.device_setting.ble_scale;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.pelmenex.ble_module.pelmenex.bean.LFWeightData;
import com.pelmenex.device_module.common.sql.TB_lf_weight;
import com.peng.ppscalelibrary.BleManager.Model.BleDeviceModel;

/** The users' body-fat scales: each user's scale (its address, by user id) and the weighings kept from it. */
public class LFScaleManager {

    /** User id: the address of the user's scale. */
    public static final String PREFS = "lf_scale";

    private static final LFScaleManager instance = new LFScaleManager();

    public static LFScaleManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveLFScale(String uid, BleDeviceModel device) {
        // Saving again for the same uid overwrites the stored address.
        prefs().edit().putString(uid, device.getDeviceMac()).apply();
    }

    public void deleteLFScale(String uid) {
        prefs().edit().remove(uid).apply();
    }

    public void saveOneLfWeightToTb(long uid, LFWeightData data) {
        // The row's time is the moment it is saved here, not when the scale measured.
        new TB_lf_weight(uid, data.getWeight(), System.currentTimeMillis()).save();
    }
}
