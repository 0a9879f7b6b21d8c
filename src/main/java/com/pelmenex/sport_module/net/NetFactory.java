package com.pelmenex.sport_module.net;

import com.blankj.utilcode.util.GsonUtils;
import com.pelmenex.lib_common.retrofit.RetrofitUtils;
import com.pelmenex.sport_module.net.callback.MyCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The sport module's backend calls: a client sends one request and hands the answer, read as the callback's type, to it. */
public class NetFactory {

    private static final NetFactory instance = new NetFactory();

    public static NetFactory getInstance() {
        return instance;
    }

    public <T> Client<T> getClient(MyCallback<T> callback) {
        return new Client<>(callback);
    }

    interface Api {
        @GET("app/update")
        Observable<ResponseBody> appUpdate();

        @POST("apg/upload")
        Observable<ResponseBody> uploadApgRawData(@Body Object request);

        @GET("apg/list")
        Observable<ResponseBody> downloadApgData(@Query("uid") long uid, @Query("startDate") String startDate,
                                                 @Query("endDate") String endDate);

        @POST("step/feedback")
        Observable<ResponseBody> uploadStepFeedback(@Body Object request);
    }

    public static class Client<T> {

        private final MyCallback<T> callback;

        Client(MyCallback<T> callback) {
            this.callback = callback;
        }

        public void appUpdate() {
            send(api().appUpdate());
        }

        public void uploadApgRawData(Object request) {
            send(api().uploadApgRawData(request));
        }

        public void downloadApgData(long uid, String startDate, String endDate) {
            send(api().downloadApgData(uid, startDate, endDate));
        }

        public void uploadStepFeedback(Object request) {
            send(api().uploadStepFeedback(request));
        }

        private static Api api() {
            return RetrofitUtils.createService(Api.class);
        }

        /** The answer reaches the callback on the main thread; a failed call or an unreadable answer is onFail. */
        private void send(Observable<ResponseBody> call) {
            Type type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            call.map(body -> GsonUtils.<T>fromJson(body.string(), type))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback::onSuccess, callback::onFail);
        }
    }
}
