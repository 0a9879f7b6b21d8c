/*
 * Loads the custom dial store list for the device in deviceInfo, fetches and downloads dial JSON
 * files, and caches the list in TB_dial_cache. The request sends the getModelDfu model, the
 * firmware version and the uppercased country code. The cache row uses dialType 0 and the raw
 * deviceInfo.model.
 */
package com.pelmenex.device_module.device_setting.newdial.model.net

import com.blankj.utilcode.util.FileIOUtils
import com.pelmenex.ble_module.pelmenex.bean.FMdeviceInfo
import com.pelmenex.device_module.common.sql.TB_dial_cache
import com.pelmenex.device_module.common.utils.JsonUtils
import com.pelmenex.device_module.device_setting.configure.DeviceSettingsBiz
import com.pelmenex.device_module.device_setting.mtkdial.model.ApiService
import com.pelmenex.device_module.device_setting.mtkdial.model.DialJsonBean
import com.pelmenex.device_module.device_setting.newdial.model.DataCustom
import com.pelmenex.lib_common.retrofit.RetrofitUtils
import com.pelmenex.lib_common.toast.Utils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.litepal.crud.DataSupport
import java.util.Locale

class DialCustomApiModel(private val deviceInfo: FMdeviceInfo) {
    /**
     * A non-zero retCode gives an empty ArrayList, so an empty result may be either a failed reply
     * or an empty store.
     */
    fun getCustomDial(): Observable<List<DataCustom>> {
        val service = RetrofitUtils.createService(DialAPIService::class.java)
        val model = DeviceSettingsBiz.getInstance().getModelDfu(deviceInfo.model)
        // Locale.ROOT keeps the uppercasing the same whatever the device language; for example,
        // "tr" becomes "TR".
        return service.getCustomList(
                model.toString(), deviceInfo.swversion,
                Utils.getCountryCode1().uppercase(Locale.ROOT),
                1
        ).map {
            if (it.retCode == 0) {
                it.data
            } else {
                ArrayList()
            }
        }
    }

    fun getDialJson(url: String): Observable<DialJsonBean> {
        return RetrofitUtils.createService(DialAPIService::class.java)
                .getJsonDataByStream(url)
    }

    /**
     * Returns null until saveDialStoreByDb has written the dialType 0 row for this model.
     */
    fun getDialStoreByDb(): TB_dial_cache? {
        return DataSupport.where(
                "device_model=? and dialType=0",
                deviceInfo.model
        ).findFirst(
                TB_dial_cache::class.java
        )
    }

    /**
     * Reuses the existing row or builds a new one, then refreshes dial_json and uploadTime.
     * saveOrUpdate then updates the matching rows or inserts one.
     */
    fun saveDialStoreByDb(dataAiBg: List<DataCustom>) {
        val json = JsonUtils.toJson(dataAiBg)
        val dialCache = DataSupport.where(
                "device_model=? and dialType=0",
                deviceInfo.model
        ).findFirst(
                TB_dial_cache::class.java
        ) ?: TB_dial_cache().apply {
            device_model = deviceInfo.model
            dial_json = json
            dialType = 0
            uploadTime = System.currentTimeMillis().toString()
        }
        dialCache.dial_json = json
        dialCache.uploadTime = System.currentTimeMillis().toString()
        dialCache.saveOrUpdate("device_model=? and dialType=0", deviceInfo.model)
    }

    /**
     * The download is written on an io thread and jsonPath is emitted on success. The progress
     * listener is empty, so no progress is reported.
     */
    fun downloadFileFromPath(jsonPath: String, url: String): Observable<String?> {
        return RetrofitUtils.createService(ApiService::class.java).getJsonData(url)
                .observeOn(Schedulers.io())
                .map {
                    val inputStream = it.byteStream()
                    val isSaved = FileIOUtils.writeFileFromIS(jsonPath, inputStream,
                            FileIOUtils.OnProgressUpdateListener { })
                    if (isSaved) {
                        jsonPath
                    } else {
                        null
                    }
                }
    }
}
