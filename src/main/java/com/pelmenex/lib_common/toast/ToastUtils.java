/*
 * Shows a short system toast through the application context, so any caller can use it without an
 * activity.
 */
package com.pelmenex.lib_common.toast;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/** Short messages to the user. */
public class ToastUtils {

    public static void showShortToast(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
