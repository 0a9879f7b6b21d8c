package com.pelmenex.healthy;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.github.moduth.blockcanary.BlockCanary;

import org.litepal.LitePal;

public class HealthyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        LitePal.initialize(this);
        BlockCanary.install(this, new AppBlockCanaryContext()).start();
    }
}
