/*
 * Holds a return code and one DataBean per watch model, each a model name with eleven 0/1 feature
 * flags. Values go in through the setters and the DataBean constructor, and nothing in this class
 * reads them back out.
 */
package com.pelmenex.device_module.common.network.data.resp;

import java.util.List;

/** Which health features (1 on, 0 off) each watch model offers. */
public class HealthConfigBean {

    private int retCode;
    private List<DataBean> data;

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private final String deviceModel;
        private final int hr, br, hrv, mood, pressure, bodyfat, meditation, ecg, af, spo2, bp;

        /**
         * The arguments follow the field order: the model first, then hr through bp. The fields
         * are final, so a bean is fixed once it is built.
         */
        public DataBean(String deviceModel, int hr, int br, int hrv, int mood, int pressure, int bodyfat,
                        int meditation, int ecg, int af, int spo2, int bp) {
            this.deviceModel = deviceModel;
            this.hr = hr;
            this.br = br;
            this.hrv = hrv;
            this.mood = mood;
            this.pressure = pressure;
            this.bodyfat = bodyfat;
            this.meditation = meditation;
            this.ecg = ecg;
            this.af = af;
            this.spo2 = spo2;
            this.bp = bp;
        }
    }
}
