/*
 * Posts every file from the app's login folder to the server as a multipart form on a background
 * thread, one request per file in turn. A file is deleted only after a successful response, so
 * failed ones stay for the next call.
 */
package com.pelmenex.my_module.contract;

import android.content.Context;

import com.pelmenex.awlog.AwLog;
import com.pelmenex.data_link.utils.AppConfigUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Uploads the login log files kept in the app's "login" folder, each deleted once the server took it. */
public class UserLoginBiz {

    public static final String LOGIN_FILE_DIR = "login";

    public void beginUploadLoginFile(Context context) {
        File[] files = new File(context.getFilesDir(), LOGIN_FILE_DIR).listFiles();
        // listFiles gives null when the folder does not exist; in that case, as with an empty
        // folder, no thread starts.
        if (files == null || files.length == 0) return;
        String url = AppConfigUtil.getBaseUrl() + "user/loginFile";
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();
            for (File file : files) {
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(),
                                RequestBody.create(MediaType.parse("text/plain"), file))
                        .build();
                // execute blocks, which is why this runs on its own thread; try-with-resources
                // closes each response, and a failure is logged without stopping the remaining
                // files.
                try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                    if (response.isSuccessful()) file.delete();
                } catch (Exception e) {
                    AwLog.e("UserLoginBiz", e);
                }
            }
        }).start();
    }
}
