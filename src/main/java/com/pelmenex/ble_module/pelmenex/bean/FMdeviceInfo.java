/*
 * Carries model and swversion from the watch's DEVICE_INFO answer; they are read through getters
 * only.
 */
package com.pelmenex.ble_module.pelmenex.bean;

/** The watch's model and firmware version, as it reports them (JSON). */
public class FMdeviceInfo {

    private String model;
    private String swversion;

    public String getModel() {
        return model;
    }

    public String getSwversion() {
        return swversion;
    }
}
