/*
 * Answers build and device questions for the modules: the variant from BuildConfig.FLAVOR, the
 * backend URL from its own preferences with a built-in default, and the external storage root.
 */
package com.pelmenex.data_link.utils;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.Utils;

import com.pelmenex.healthy.BuildConfig;

/** What the build and the device give the modules: the build's variant, the server and the SD base folder. */
public class AppConfigUtil {

    public static final String PREFS = "app_config";
    public static final String KEY_BASE_URL = "base_url";
    public static final String DEFAULT_BASE_URL = "http://api.healthy.example/";

    /** The backend's base URL (ends with "/"): a setting, so that a run can point it at another host. */
    public static String getBaseUrl() {
        // Until KEY_BASE_URL is saved, DEFAULT_BASE_URL is returned.
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_BASE_URL, DEFAULT_BASE_URL);
    }

    /** The domestic "healthy" variant of the app. */
    public static boolean isHealthy() {
        // FLAVOR is fixed at build time, so the answer never changes within one APK.
        return "healthy".equals(BuildConfig.FLAVOR);
    }

    public static boolean isHealthy(Context context) {
        return isHealthy();
    }

    public static String getBaseSdPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
