/*
 * Stores single long values in UserConfig's PREFS file, beside its keys.
 */
package com.pelmenex.data_link.user_pre;

import android.content.Context;

/** Single numbers kept among the user's settings under a key of their own. */
public class UserConfigDAO {

    public static long getOneConfig(Context context, String key, long defaultValue) {
        // A key saved as another type, such as UserConfig's int "age", makes getLong throw
        // ClassCastException.
        return context.getSharedPreferences(UserConfig.PREFS, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static long getOneConfig(Context context, String key) {
        return getOneConfig(context, key, 0);
    }

    public static void saveOneConfig(Context context, String key, long value) {
        // apply writes in the background, unlike UserConfig.save, which commits.
        context.getSharedPreferences(UserConfig.PREFS, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
