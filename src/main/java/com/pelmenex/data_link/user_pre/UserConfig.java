package com.pelmenex.data_link.user_pre;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.pelmenex.data_link.device.ModuleRouteDeviceInfoService;
import com.pelmenex.device_module.common.utils.PrefUtil;

/** The signed-in user's settings, kept in SharedPreferences. */
public class UserConfig {

    public static final String PREFS = "user_config";

    public static final UserConfig instance = new UserConfig();

    public static UserConfig getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Changes made by the setters, written by save(). */
    private SharedPreferences.Editor edits;

    private synchronized SharedPreferences.Editor edits() {
        if (edits == null) {
            edits = prefs().edit();
        }
        return edits;
    }

    public long getNewUID() {
        return PrefUtil.getLong(Utils.getApp(), PrefUtil.USER_UID);
    }

    /** The name of the device the data comes from: the current watch. */
    public String getDevice() {
        return ModuleRouteDeviceInfoService.getInstance().getDataFrom();
    }

    public boolean isMale() {
        return prefs().getBoolean("is_male", false);
    }

    public String getCountry() {
        return prefs().getString("country", "");
    }

    public void setCountry(String country) {
        edits().putString("country", country);
    }

    public void setLocality(String locality) {
        edits().putString("locality", locality);
    }

    public void setLatitude(String latitude) {
        edits().putString("latitude", latitude);
    }

    public void setLongitude(String longitude) {
        edits().putString("longitude", longitude);
    }

    public synchronized void save() {
        edits().commit();
        edits = null;
    }
}
