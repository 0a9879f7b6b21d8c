/*
 * Gives the device module the app context, and reads the user id and the current watch from
 * UserConfig on every call, so both follow its latest values; getUID is just the decimal text of
 * that id, so 42 gives "42".
 */
package com.pelmenex.device_module.common.utils;

import android.content.Context;

import com.pelmenex.data_link.user_pre.UserConfig;

/** The device module's view of the app: its context, the signed-in user's id and the current watch. */
public class ContextUtil {

    /** The app's context (the Application sets it). */
    public static Context app;

    /** The user's id as text. */
    public static String getUID() {
        return String.valueOf(getLUID());
    }

    public static long getLUID() {
        return UserConfig.getInstance().getNewUID();
    }

    /** The current watch's name. */
    public static String getCacheDevice() {
        return UserConfig.getInstance().getDevice();
    }
}
