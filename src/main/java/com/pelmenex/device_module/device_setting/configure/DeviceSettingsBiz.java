/*
 * Exposes one shared instance; getModelDfu returns the model it is given unchanged.
 */
package com.pelmenex.device_module.device_setting.configure;

/** The device settings' lookups. */
public class DeviceSettingsBiz {

    private static final DeviceSettingsBiz instance = new DeviceSettingsBiz();

    public static DeviceSettingsBiz getInstance() {
        return instance;
    }

    /** The model name the firmware (DFU) server lists the watch under: the model the watch reports. */
    public String getModelDfu(String model) {
        return model;
    }
}
