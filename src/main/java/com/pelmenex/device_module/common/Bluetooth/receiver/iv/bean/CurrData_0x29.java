package com.pelmenex.device_module.common.Bluetooth.receiver.iv.bean;

/** The watch's current-data command (0x29); posting it asks for the current data. */
public class CurrData_0x29 {
}
