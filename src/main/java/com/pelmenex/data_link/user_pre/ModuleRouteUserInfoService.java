/*
 * Hands other modules the user's settings through one shared entry point.
 */
package com.pelmenex.data_link.user_pre;

import android.content.Context;

/** The user module's services as the other modules reach them: the signed-in user's profile. */
public class ModuleRouteUserInfoService {

    private static final ModuleRouteUserInfoService instance = new ModuleRouteUserInfoService();

    public static ModuleRouteUserInfoService getInstance() {
        return instance;
    }

    /**
     * Always returns the shared UserConfig, whatever context is passed.
     */
    public UserConfig getUserInfo(Context context) {
        return UserConfig.getInstance();
    }
}
