/*
 * Fetches the health-feature configuration for a device model and passes it to the injected
 * HealthModel through getHealthConfig. When AppConfigUtil.isHealthy() is true, it calls the
 * domestic endpoint. Otherwise it calls the overseas endpoint, first resolving and saving the
 * user's country through location lookup if UserConfig has none. Overseas replies are converted
 * into HealthConfigBean, so the model always receives one type. Every failure path reports null.
 */
package com.pelmenex.sport_module.Fragment.data.mvp;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.pelmenex.awlog.AwLog;
import com.pelmenex.data_link.device.ModuleRouteDeviceInfoService;
import com.pelmenex.data_link.user_pre.UserConfig;
import com.pelmenex.data_link.utils.AppConfigUtil;
import com.pelmenex.device_module.common.network.NetFactory;
import com.pelmenex.device_module.common.network.callback.MyCallback;
import com.pelmenex.device_module.common.network.data.resp.HealthConfigBean;
import com.pelmenex.device_module.common.network.data.resp.HealthConfigOverseaBean;
import com.pelmenex.lib_common.log.L;
import com.pelmenex.sport_module.util.Util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 健康界面设置的类，获取健康配置
 **/
public class HealthConfigSetting {
    private HealthConfigContract.HealthModel healthModel;
    private long lastConfigTime = 0;

    public HealthConfigSetting(HealthConfigContract.HealthModel model) {
        healthModel = model;
    }

    //国内取国内配置，否则按国家取海外配置
    public void getHealthConfig(Context mContext, String model) {
        // The domestic path needs no country lookup, so it returns before any location work
        // starts.
        if (AppConfigUtil.isHealthy()) {
            getHealthConfigChina(model);
            return;
        }
        getLocalCountry(mContext, model);
    }

    //国内 配置信息
    private void getHealthConfigChina(String model) {
        NetFactory.getInstance().getClient(new MyCallback<HealthConfigBean>() {
            @Override
            public void onSuccess(HealthConfigBean healthConfigBean) {
                // The bean is passed on as received, with no check of its retCode here.
                healthModel.getHealthConfig(healthConfigBean);
            }

            @Override
            public void onFail(Throwable e) {
                healthModel.getHealthConfig(null);
                // Only this domestic failure path calls setHealthConfig on the device info
                // service; the overseas failure paths only report null.
                ModuleRouteDeviceInfoService.getInstance()
                        .setHealthConfig(1023);
            }
        }).getDeviceConfig(Util.getCountryCode(), model);
    }

    //海外 配置信息
    private void getHealthConfigOverSea(String model) {
        L.file("健康:请求网络返回开始: " + model, 3);
        NetFactory.getInstance().getClient(new MyCallback<HealthConfigOverseaBean>() {
            @Override
            public void onSuccess(HealthConfigOverseaBean data) {

                // A retCode of 0 is the only success; any other code is handled like a network
                // failure.
                if (data.getRetCode() == 0) {
                    HealthConfigBean healthConfigBean = new HealthConfigBean();
                    healthConfigBean.setRetCode(data.getRetCode());
                    List<HealthConfigBean.DataBean> dataBeans = new ArrayList<>();

                    //data.getData()  为海外数据返回类，data.getData().getConfigs() 为List，转换为国内bean类

                    for (HealthConfigOverseaBean.OverseaConfigBean bean : data.getData().getConfigs()) {
                        // Each overseas config is copied field by field into a domestic DataBean,
                        // so the argument order must match the DataBean constructor's parameter
                        // order.
                        dataBeans.add(new HealthConfigBean.DataBean(bean.getDeviceModel(), bean.getHr(),
                                bean.getBr(), bean.getHrv(), bean.getMood(), bean.getPressure(),
                                bean.getBodyfat(), bean.getMeditation(), bean.getEcg(), bean.getAf(),
                                bean.getSpo2(),bean.getBp()));
                        L.file("健康:请求网络返回: " + bean.getDeviceModel(), 3);
                    }

                    AwLog.e("HealthCfgLog", "配置项ok了: " + Util.getCountryCode());
                    AwLog.e("HealthCfgLog",data.getData().getConfigs());


                    // If the configs list is empty, the model still gets a bean with retCode 0 and
                    // an empty data list, not null.
                    healthConfigBean.setData(dataBeans);
                    healthModel.getHealthConfig(healthConfigBean);
                } else {
                    L.file("健康:网络失败11: " , 3);
                    healthModel.getHealthConfig(null);
                }
            }

            @Override
            public void onFail(Throwable e) {
                L.file("健康:网络失败2222onFail: " , 3);
                healthModel.getHealthConfig(null);
            }
        }).getDeviceConfigOversea(Util.getCountryCode(), model);
    }

    private void getLocalCountry(final Context mContext, final String model) {
        String country = UserConfig.getInstance().getCountry();
        // A saved country skips the location lookup; the country itself is not sent, because the
        // request uses Util.getCountryCode().
        if (!TextUtils.isEmpty(country)) {
            getHealthConfigOverSea(model);
            return;
        }

        // The one-shot location fetch and reverse geocoding run on an IO thread, and the result is
        // delivered on the main thread.
        Observable.create(new ObservableOnSubscribe<String[]>() {

            @Override
            public void subscribe(ObservableEmitter<String[]> e) throws Exception {
                Location lastLocation = Util.getOnceLocation(mContext);
                // A null location skips geocoding and falls through to the empty result.
                if (lastLocation != null) {//坐标换取国家
                    String[] country = Util.getAddress(mContext, lastLocation.getLatitude(), lastLocation.getLongitude());
                    // Index 0 holds the country and index 1 the locality; coordinates and names
                    // are saved only when a country was found.
                    if (!TextUtils.isEmpty(country[0])) {
                        UserConfig.getInstance().setLatitude(String.valueOf(lastLocation.getLatitude()));
                        UserConfig.getInstance().setLongitude(String.valueOf(lastLocation.getLongitude()));
                        UserConfig.getInstance().setCountry(country[0]);
                        UserConfig.getInstance().setLocality(country[1]);
                        UserConfig.getInstance().save();

                        e.onNext(country);
                        return;
                    }
                }

                //失败手动获取为null
                e.onNext(new String[2]);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String[]>() {
            @Override
            public void accept(String[] s) throws Exception {
                // The emitted array is ignored; the overseas request runs whether or not the
                // lookup found a country.
                getHealthConfigOverSea(model);
            }
        });

    }
}
