package com.pelmenex.sport_module.util;

import android.content.Context;

/** The sport module's SharedPreferences. */
public class SPUtils {

    public static final String PREFS = "sport_module";

    /** When today's home UI was first updated, in milliseconds. */
    public static final String TODAY_UI_First_Update = "TODAY_UI_First_Update";

    public static long getLong(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, 0);
    }
}
