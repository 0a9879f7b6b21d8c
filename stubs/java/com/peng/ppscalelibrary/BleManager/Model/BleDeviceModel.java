// Stand-in for the scale SDK's device model (a vendor library served by no registry): the scale a search found,
// known by its Bluetooth address.
package com.peng.ppscalelibrary.BleManager.Model;

public class BleDeviceModel {

    private final String deviceMac;

    public BleDeviceModel(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceMac() {
        return deviceMac;
    }
}
