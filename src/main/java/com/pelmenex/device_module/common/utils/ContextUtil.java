package com.pelmenex.device_module.common.utils;

import com.pelmenex.data_link.user_pre.UserConfig;

/** The device module's view of the app: the signed-in user's id. */
public class ContextUtil {

    /** The user's id as text. */
    public static String getUID() {
        return String.valueOf(getLUID());
    }

    public static long getLUID() {
        return UserConfig.getInstance().getNewUID();
    }
}
