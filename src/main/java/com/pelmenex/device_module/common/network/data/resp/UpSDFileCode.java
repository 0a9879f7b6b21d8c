package com.pelmenex.device_module.common.network.data.resp;

/** The backend's answer to the serial number upload; the app reads nothing from it. */
public class UpSDFileCode {
}
