package com.pelmenex.healthy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.healthy.iwownfit_pro";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "iwownfit";
    public static final int VERSION_CODE = 119;
    public static final String VERSION_NAME = "5.0.0.81";
    public static final boolean LOG_DEBUG = false;
}
