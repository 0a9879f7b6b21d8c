/*
 * page names the target; switchType stays 0 unless it is assigned after construction.
 */
package com.pelmenex.data_link.eventbus;

/** Asks the device screen's pager to switch to the named page. */
public class DevicePageSwitch {

    public String page;
    public int switchType;

    public DevicePageSwitch(String page) {
        this.page = page;
    }
}
