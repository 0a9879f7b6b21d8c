/*
 * Retrofit calls to the dial store backend. All three lists take the watch model and firmware
 * version as query parameters, and the custom list also takes a country code and a numeric type.
 * getJsonDataByStream fetches any absolute URL and parses it into a DialJsonBean, so a dial's
 * config JSON need not be served by this backend.
 */
package com.pelmenex.device_module.device_setting.newdial.model.net

import com.pelmenex.device_module.device_setting.mtkdial.model.DialJsonBean
import com.pelmenex.device_module.device_setting.newdial.model.DialAiBgModel
import com.pelmenex.device_module.device_setting.newdial.model.DialAiModel
import com.pelmenex.device_module.device_setting.newdial.model.DialCustomModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** The dial store's backend: the store's dials, the AI dials and their backgrounds, for a model and firmware. */
interface DialAPIService {

    @GET("dial/custom/list")
    fun getCustomList(
        @Query("model") model: String, @Query("swversion") swversion: String,
        @Query("country") countryCode: String, @Query("type") type: Int
    ): Observable<DialCustomModel>

    @GET("dial/ai/list")
    fun getAiList(@Query("model") model: String, @Query("swversion") swversion: String): Observable<DialAiModel>

    @GET("dial/ai/bg/list")
    fun getAiBgList(@Query("model") model: String, @Query("swversion") swversion: String): Observable<DialAiBgModel>

    @GET
    fun getJsonDataByStream(@Url url: String): Observable<DialJsonBean>
}
