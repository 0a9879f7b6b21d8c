package com.pelmenex.ble_module.proto.model;

/** A ProtoBuf watch's hardware information (JSON). */
public class ProtoBufHardwareInfo {

    public String sn;
}
