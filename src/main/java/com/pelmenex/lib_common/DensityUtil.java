/*
 * Scales dp by the display density and rounds to the nearest pixel: 10 dp at density 2.75 gives
 * 27.5 + 0.5 = 28.
 */
package com.pelmenex.lib_common;

import android.content.Context;

/** Converts density-independent sizes to pixels. */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
