/*
 * updateAllUI posts an ALL event on the default EventBus; type selects which cards refresh.
 */
package com.pelmenex.data_link.eventbus;

import org.greenrobot.eventbus.EventBus;

/** Asks the home screen to refresh its health data cards. */
public class HealthDataEventBus {

    /** Refresh every card. */
    public static final int ALL = 0;

    public int type;

    public HealthDataEventBus(int type) {
        this.type = type;
    }

    public static void updateAllUI() {
        EventBus.getDefault().post(new HealthDataEventBus(ALL));
    }
}
