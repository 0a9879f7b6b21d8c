/*
 * Contract grouping the health model's callback interface, through which a single health
 * configuration bean is delivered.
 */
package com.pelmenex.sport_module.Fragment.data.mvp;

import com.pelmenex.device_module.common.network.data.resp.HealthConfigBean;

public interface HealthConfigContract {

    /** Takes the watch's health configuration, or null when none could be had. */
    interface HealthModel {
        void getHealthConfig(HealthConfigBean bean);
    }
}
