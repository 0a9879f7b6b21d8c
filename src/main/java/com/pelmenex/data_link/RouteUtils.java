/*
 * Starts the app's main screen by its class name string, so APP_MAIN_ACTIVITY must change if that
 * class moves or is renamed.
 */
package com.pelmenex.data_link;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;

/** Starts screens of other modules by class name, so that a module does not depend on the app. */
public class RouteUtils {

    public static final String APP_MAIN_ACTIVITY = "com.pelmenex.healthy.MainActivity";

    public static void startAPPMainActivitry() {
        Context context = Utils.getApp();
        Intent intent = new Intent().setClassName(context, APP_MAIN_ACTIVITY);
        // Needed because the start comes from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
