/*
 * Holds the overseas answer, where the per-model list sits one level deeper than in
 * HealthConfigBean: retCode, then data, then its configs list. There are no setters or
 * constructors, so only code that writes private fields directly, such as a JSON parser, can fill
 * it.
 */
package com.pelmenex.device_module.common.network.data.resp;

import java.util.List;

/** The overseas backend's answer: which health features (1 on, 0 off) each watch model offers. */
public class HealthConfigOverseaBean {

    private int retCode;
    private DataBean data;

    public int getRetCode() {
        return retCode;
    }

    /**
     * Null until it is filled, and so is the configs list inside it.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OverseaConfigBean> configs;

        public List<OverseaConfigBean> getConfigs() {
            return configs;
        }
    }

    /**
     * An unset flag keeps the int default 0, so a feature missing from the answer reads as off.
     */
    public static class OverseaConfigBean {
        private String deviceModel;
        private int hr, br, hrv, mood, pressure, bodyfat, meditation, ecg, af, spo2, bp;

        public String getDeviceModel() {
            return deviceModel;
        }

        public int getHr() {
            return hr;
        }

        public int getBr() {
            return br;
        }

        public int getHrv() {
            return hrv;
        }

        public int getMood() {
            return mood;
        }

        public int getPressure() {
            return pressure;
        }

        public int getBodyfat() {
            return bodyfat;
        }

        public int getMeditation() {
            return meditation;
        }

        public int getEcg() {
            return ecg;
        }

        public int getAf() {
            return af;
        }

        public int getSpo2() {
            return spo2;
        }

        public int getBp() {
            return bp;
        }
    }
}
