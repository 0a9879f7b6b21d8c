/*
 * Reads and writes the module's own preferences file through the caller's context; each getter
 * falls back to a fixed default when the key is missing.
 */
package com.pelmenex.device_module.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The device module's SharedPreferences. */
public class PrefUtil {

    public static final String PREFS = "device_module";
    /** The signed-in user's id (long). */
    public static final String USER_UID = "com.pelmenex.User_Uid";
    /** The name of the current watch. */
    public static final String CURRENT_DEVICE_NAME = "com.pelmenex.Bluetooth_Device_Name_Current_Device";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        // A missing key reads as 0, just as an id that was never saved.
        return prefs(context).getLong(key, 0);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string, not null.
        return prefs(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void save(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but reads made right after it already see the
        // value.
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
