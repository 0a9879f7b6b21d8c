/*
 * Sets up process-wide services once, when the app process starts: the utility library's context,
 * ContextUtil's application reference, the LitePal database and BlockCanary's watch for
 * main-thread stalls.
 */
package com.pelmenex.healthy;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.github.moduth.blockcanary.BlockCanary;
import com.pelmenex.device_module.common.utils.ContextUtil;

import org.litepal.LitePal;

public class HealthyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ContextUtil.app = this;
        LitePal.initialize(this);
        BlockCanary.install(this, new AppBlockCanaryContext()).start();
    }
}
