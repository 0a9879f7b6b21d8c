/*
 * Wraps a blocking OkHttp download in an Observable. fromCallable waits for a subscription and
 * runs on the subscriber's thread, so callers must subscribe off the main thread. A bad status or
 * a failed write ends in onError, with the status code in the message.
 */
package com.pelmenex.healthy.viewmodel;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.IOException;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The main screen's downloads. */
public class MainModel {

    private final OkHttpClient client = new OkHttpClient();

    /** Downloads url into the file filePath and emits that path. */
    public Observable<String> downloadFileFromPath(String filePath, String url) {
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || !FileIOUtils.writeFileFromIS(filePath, response.body().byteStream())) {
                    throw new IOException("cannot download " + url + " (" + response.code() + ")");
                }
                return filePath;
            }
        });
    }
}
