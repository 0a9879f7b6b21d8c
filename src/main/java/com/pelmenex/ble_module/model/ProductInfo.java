/*
 * Carries one public string, sn, from an MTK watch's factory information.
 */
package com.pelmenex.ble_module.model;

/** An MTK watch's factory information (JSON). */
public class ProductInfo {

    public String sn;
}
