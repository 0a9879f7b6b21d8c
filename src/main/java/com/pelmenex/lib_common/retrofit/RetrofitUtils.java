/*
 * Builds Retrofit service proxies: each call makes a new Retrofit around one shared OkHttpClient,
 * so the connection pool and dispatcher threads are reused.
 */
package com.pelmenex.lib_common.retrofit;

import com.pelmenex.data_link.utils.AppConfigUtil;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit services on the backend of the base URL setting: Gson bodies, RxJava 2 calls made on the io scheduler. */
public class RetrofitUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The base URL is read on every call, so a change applies to services created afterwards;
     * Retrofit rejects a base URL whose path does not end in a slash.
     */
    public static <T> T createService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(AppConfigUtil.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(service);
    }
}
