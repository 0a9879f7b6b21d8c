/*
 * Fetches the AI dial list and the AI background list for the device in deviceInfo, downloads dial
 * JSON files, and caches both lists in TB_dial_cache. Network requests send the model from
 * DeviceSettingsBiz.getModelDfu plus the firmware version. Cache rows are keyed by the raw
 * deviceInfo.model and a dialType: 1 for the AI list and 2 for backgrounds.
 */
package com.pelmenex.device_module.device_setting.newdial.model.net

import com.blankj.utilcode.util.FileIOUtils
import com.pelmenex.ble_module.pelmenex.bean.FMdeviceInfo
import com.pelmenex.device_module.common.sql.TB_dial_cache
import com.pelmenex.device_module.common.utils.JsonUtils
import com.pelmenex.device_module.device_setting.configure.DeviceSettingsBiz
import com.pelmenex.device_module.device_setting.mtkdial.model.ApiService
import com.pelmenex.device_module.device_setting.mtkdial.model.DialJsonBean
import com.pelmenex.device_module.device_setting.newdial.model.DataAi
import com.pelmenex.device_module.device_setting.newdial.model.DataAiBg
import com.pelmenex.lib_common.retrofit.RetrofitUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.litepal.crud.DataSupport

class DialAiApiModel(private val deviceInfo: FMdeviceInfo) {
    /**
     * Keeps the list only when retCode is 0 and sorts it by ascending displayOrder. For example,
     * orders 3, 1, 2 come out as 1, 2, 3, and ties keep the server order because sortedBy is
     * stable. Any other retCode maps to null.
     */
    fun getAiDialList(): Observable<List<DataAi>?> {
        val service = RetrofitUtils.createService(DialAPIService::class.java)
        val model = DeviceSettingsBiz.getInstance().getModelDfu(deviceInfo.model)
        return service.getAiList(model.toString(), deviceInfo.swversion)
                .map {
                    if (it.retCode == 0) {
                        it.data.sortedBy { dataAi -> dataAi.displayOrder }
                    } else {
                        null
                    }
                }.subscribeOn(Schedulers.io())
    }

    /**
     * Unlike getAiDialList, a non-zero retCode yields an empty list instead of null.
     */
    fun getAiDialBgList(): Observable<List<DataAiBg>> {
        val service = RetrofitUtils.createService(DialAPIService::class.java)
        val model = DeviceSettingsBiz.getInstance().getModelDfu(deviceInfo.model)
        return service.getAiBgList(model.toString(), deviceInfo.swversion)
                .map {
                    if (it.retCode == 0) {
                        it.data
                    } else {
                        emptyList()
                    }
                }.subscribeOn(Schedulers.io())
    }

    fun getJsonAiInfo(url: String): Observable<DialJsonBean> {
        return RetrofitUtils.createService(DialAPIService::class.java).getJsonDataByStream(url)
                .observeOn(Schedulers.io())
    }

    /**
     * Because observeOn comes before map, the body is written to jsonPath on an io thread.
     * jsonPath is emitted when FileIOUtils reports the write succeeded.
     */
    fun downloadFileFromPath(jsonPath: String, url: String): Observable<String> {
        return RetrofitUtils.createService(ApiService::class.java).getJsonData(url)
                .observeOn(Schedulers.io())
                .map {
                    val inputStream = it.byteStream()
                    if (FileIOUtils.writeFileFromIS(jsonPath, inputStream)) {
                        jsonPath
                    } else {
                        null
                    }
                }

    }

    /**
     * Returns null until saveAiList has stored a dialType 1 row for this model.
     */
    fun getAiListByDb(): TB_dial_cache? {
        return DataSupport.where(
                "device_model=? and dialType=1",
                deviceInfo.model
        ).findFirst(
                TB_dial_cache::class.java
        )
    }

    fun getAiBgByDb(): TB_dial_cache? {
        return DataSupport.where(
                "device_model=? and dialType=2",
                deviceInfo.model
        ).findFirst(
                TB_dial_cache::class.java
        )
    }

    /**
     * Serializes the list and stores it in the dialType 2 row for this model. An existing row is
     * reused; otherwise a new one is built.
     */
    fun saveAiBg(dataAiBg: List<DataAiBg>) {
        val json = JsonUtils.toJson(dataAiBg)
        val dialCache = DataSupport.where(
                "device_model=? and dialType=2",
                deviceInfo.model
        ).findFirst(
                TB_dial_cache::class.java
        ) ?: TB_dial_cache().apply {
            device_model = deviceInfo.model
            dial_json = json
            dialType = 2
            uploadTime = System.currentTimeMillis().toString()
        }
        // For a new row these lines repeat what apply set. uploadTime holds epoch milliseconds as
        // a string.
        dialCache.dial_json = json
        dialCache.uploadTime = System.currentTimeMillis().toString()
        // LitePal's saveOrUpdate updates the rows that match the same model and dialType, or
        // inserts one when none match. Repeated saves therefore refresh the entry instead of
        // adding rows.
        dialCache.saveOrUpdate("device_model=? and dialType=2", deviceInfo.model)
    }

    /**
     * Mirrors saveAiBg for the dialType 1 row that getAiListByDb reads.
     */
    fun saveAiList(dataAiList: List<DataAi>) {
        val json = JsonUtils.toJson(dataAiList)
        val dialCache = DataSupport.where(
                "device_model=? and dialType=1",
                deviceInfo.model
        ).findFirst(
                TB_dial_cache::class.java
        ) ?: TB_dial_cache().apply {
            device_model = deviceInfo.model
            dial_json = json
            dialType = 1
            uploadTime = System.currentTimeMillis().toString()
        }
        dialCache.dial_json = json
        dialCache.uploadTime = System.currentTimeMillis().toString()
        dialCache.saveOrUpdate("device_model=? and dialType=1", deviceInfo.model)
    }
}
