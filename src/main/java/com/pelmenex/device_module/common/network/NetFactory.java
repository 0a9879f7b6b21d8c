/*
 * Sends one of three backend requests through a Retrofit service built by RetrofitUtils, then
 * decodes the raw body with Gson into the type argument of the caller's MyCallback. A Client is
 * made per callback and fires each request at once, delivering the decoded result or the error on
 * the main thread.
 */
package com.pelmenex.device_module.common.network;

import com.blankj.utilcode.util.GsonUtils;
import com.pelmenex.device_module.common.network.callback.MyCallback;
import com.pelmenex.lib_common.retrofit.RetrofitUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The device module's backend calls: a client sends one request and hands the answer, read as the callback's type, to it. */
public class NetFactory {

    private static final NetFactory instance = new NetFactory();

    public static NetFactory getInstance() {
        return instance;
    }

    public <T> Client<T> getClient(MyCallback<T> callback) {
        return new Client<>(callback);
    }

    /**
     * Every call returns the raw body, so decoding is left to Client.send.
     */
    interface Api {
        @POST("device/sn")
        Observable<ResponseBody> uploadSnCode(@Body RequestBody json);

        @GET("device/config")
        Observable<ResponseBody> getDeviceConfig(@Query("countryCode") String countryCode, @Query("model") String model);

        @GET("device/config/oversea")
        Observable<ResponseBody> getDeviceConfigOversea(@Query("countryCode") String countryCode, @Query("model") String model);
    }

    public static class Client<T> {

        private final MyCallback<T> callback;

        Client(MyCallback<T> callback) {
            this.callback = callback;
        }

        public void uploadSnCode(String json) {
            // The JSON string is sent unchanged as a UTF-8 JSON body.
            send(api().uploadSnCode(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)));
        }

        public void getDeviceConfig(String countryCode, String model) {
            send(api().getDeviceConfig(countryCode, model));
        }

        public void getDeviceConfigOversea(String countryCode, String model) {
            send(api().getDeviceConfigOversea(countryCode, model));
        }

        /**
         * A new service is created for every request.
         */
        private static Api api() {
            return RetrofitUtils.createService(Api.class);
        }

        /** The answer reaches the callback on the main thread; a failed call or an unreadable answer is onFail. */
        private void send(Observable<ResponseBody> call) {
            // T is read from the callback's generic superclass, so the callback must be a direct
            // subclass of MyCallback with a concrete type. For example, new
            // MyCallback<HealthConfigBean>() {} gives HealthConfigBean; any other shape fails the
            // cast here, before the request is subscribed.
            Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            call.map(body -> GsonUtils.<T>fromJson(body.string(), type))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback::onSuccess, callback::onFail);
        }
    }
}
