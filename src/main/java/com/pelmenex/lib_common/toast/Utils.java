/*
 * Reads the country of the default locale, which follows the device settings unless the app has
 * changed it.
 */
package com.pelmenex.lib_common.toast;

import java.util.Locale;

/** Locale helpers. */
public class Utils {

    /** The phone's country, as its locale names it (e.g. "us"; callers upper-case it). */
    public static String getCountryCode1() {
        return Locale.getDefault().getCountry();
    }
}
