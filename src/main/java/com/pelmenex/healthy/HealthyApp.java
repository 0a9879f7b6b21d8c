package com.pelmenex.healthy;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.github.moduth.blockcanary.BlockCanary;

public class HealthyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        BlockCanary.install(this, new AppBlockCanaryContext()).start();
    }
}
