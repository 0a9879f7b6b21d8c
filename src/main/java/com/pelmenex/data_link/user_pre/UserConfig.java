package com.pelmenex.data_link.user_pre;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/** The signed-in user's settings, kept in SharedPreferences. */
public class UserConfig {

    public static final String PREFS = "user_config";

    public static final UserConfig instance = new UserConfig();

    public static UserConfig getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public long getNewUID() {
        return prefs().getLong("new_uid", 0);
    }

    /** The name of the device the data comes from. */
    public String getDevice() {
        return prefs().getString("device", "");
    }

    public boolean isMale() {
        return prefs().getBoolean("is_male", false);
    }

    /** In years. */
    public int getAge() {
        return prefs().getInt("age", 0);
    }

    /** In cm. */
    public int getHeight() {
        return prefs().getInt("height", 0);
    }

    /** In kg. */
    public float getWeight() {
        return prefs().getFloat("weight", 0);
    }
}
