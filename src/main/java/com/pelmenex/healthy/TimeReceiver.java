/*
 * Handles a time broadcast by refreshing all home UI whenever the stored first-update time for
 * today is older than the value from getZeroTime1.
 */
package com.pelmenex.healthy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmenex.awlog.AwLog;
import com.pelmenex.data_link.eventbus.HealthDataEventBus;
import com.pelmenex.lib_common.date.DateUtil;
import com.pelmenex.sport_module.util.SPUtils;

public class TimeReceiver extends BroadcastReceiver {

    //接收时间广播，今天首页UI尚未更新时刷新

    private static final long POWER_TIME = 30 * 60 * 1000L;

    @Override
    public void onReceive(Context context, Intent intent) {

        long lastTime = SPUtils.getLong(context, SPUtils.TODAY_UI_First_Update);

        long timeZero = new DateUtil().getZeroTime1();
        AwLog.i("GuanFengJun", "这里在接收时间？？？？、");

        // The receiver never writes the stored time itself. For example, a lastTime from yesterday
        // stays below today's zero time, so every broadcast refreshes until another component
        // stores a later value.
        if (timeZero > lastTime) { //还没更新
            HealthDataEventBus.updateAllUI();
        }
    }
}
