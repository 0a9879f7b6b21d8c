/*
 * Writes info and error lines to logcat under the caller's tag; String.valueOf turns any object,
 * null included, into the message.
 */
package com.pelmenex.awlog;

import android.util.Log;

/** The app's logger: tagged lines on logcat. */
public class AwLog {

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
