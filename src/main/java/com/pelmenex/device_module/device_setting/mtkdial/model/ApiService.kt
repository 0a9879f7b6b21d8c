/*
 * Retrofit calls to the dial backend. The market list is queried by model and firmware version,
 * and any absolute URL can be fetched either as a raw streamed body or parsed into a DialJsonBean.
 */
package com.pelmenex.device_module.device_setting.mtkdial.model

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/** The dial backend: the market list and any file a dial's JSON names. */
interface ApiService {

    @GET("dial/market/list")
    fun getDialData(@Query("model") model: String, @Query("swversion") swversion: String): Observable<DialBean>

    @Streaming
    @GET
    fun getJsonData(@Url url: String): Observable<ResponseBody>

    @GET
    fun getJsonDataByStream(@Url url: String): Observable<DialJsonBean>
}
