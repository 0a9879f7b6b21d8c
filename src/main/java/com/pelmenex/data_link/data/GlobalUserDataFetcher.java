/*
 * Reads the login progress that the setup screens store in their own preferences file.
 */
package com.pelmenex.data_link.data;

import android.content.Context;

/** The user's saved state, as kept by the login, profile and goal screens. */
public class GlobalUserDataFetcher {

    public static final String PREFS = "global_user_data";
    public static final String KEY_LOGIN_STATUS = "login_status";

    /**
     * 0: not logged in, 1: logged in without a profile, 2: profile set without a goal,
     * 3: login, profile and goal all done.
     */
    public static int getLoginStatus(Context context) {
        // With no saved value this reads 0, so a fresh install counts as not logged in.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_LOGIN_STATUS, 0);
    }
}
