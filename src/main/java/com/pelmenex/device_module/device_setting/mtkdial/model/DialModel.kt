/*
 * Fetches the watch-face (dial) list for the connected device, downloads dial JSON and files into
 * a local directory, and stores the chosen dial for each device in a LitePal table. getDialData
 * reads the device info, derives a model key from it, and queries the service with that key and
 * the firmware version. The download methods name the local file after the last URL path segment.
 * The lookup methods return a placeholder with dial_id -1 when no row matches. saveDb clears the
 * code-1 flag on every row of the device before marking the new choice.
 */
package com.pelmenex.device_module.device_setting.mtkdial.model

import android.content.ContentValues
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.GsonUtils
import com.pelmenex.ble_module.pelmenex.bean.FMdeviceInfo
import com.pelmenex.device_module.common.sql.TB_dial_choose
import com.pelmenex.device_module.device_setting.configure.DeviceSettingsBiz
import com.pelmenex.device_module.device_setting.configure.DeviceUtils
import com.pelmenex.lib_common.retrofit.RetrofitUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.litepal.crud.DataSupport
import java.io.File

class DialModel {

    /**
     * Device info is read inside Single.create, so it is fetched only on subscription; observeOn
     * then moves the network step onto the io scheduler.
     */
    fun getDialData(): Observable<List<Data>> {
        return Single.create<FMdeviceInfo> {
            val deviceInfo = DeviceUtils.getDeviceInfo()
            it.onSuccess(deviceInfo)
        }.toObservable()
                .observeOn(Schedulers.io()).flatMap {
                    val model: String = DeviceSettingsBiz.getInstance().getModelDfu(it.model)
                            .toString()
                    RetrofitUtils.createService(ApiService::class.java).getDialData(model, it.swversion)
                            .map { bean: DialBean -> if (bean.retCode == 0) bean.data else ArrayList<Data>() }
                            .subscribeOn(Schedulers.io())
                }
    }

    fun getJsonData(jsonPath: String, url: String): Observable<DialJsonBean?> {
        val name = url.substring(url.lastIndexOf("/") + 1)
        val path = "$jsonPath$name"
        return RetrofitUtils.createService(ApiService::class.java).getJsonData(url)
                .observeOn(Schedulers.io())
                .map {
                    val inputStream = it.byteStream()
                    // The body stream is written to disk first, and the JSON is parsed from the
                    // saved file only when that write succeeds.
                    if (FileIOUtils.writeFileFromIS(path, inputStream)) {
                        val string = FileIOUtils.readFile2String(path)
                        GsonUtils.fromJson(string, DialJsonBean::class.java)
                    } else null
                }
    }

    /**
     * Parsing is left to the service's stream call, so nothing is written to disk.
     */
    fun getJsonData(url: String): Observable<DialJsonBean> {
        return RetrofitUtils.createService(ApiService::class.java).getJsonDataByStream(url).observeOn(Schedulers.io())
    }

    fun downloadFileFromPath(jsonPath: String, url: String): Observable<String> {
        val name = url.substring(url.lastIndexOf("/") + 1)
        val path = "$jsonPath$name"
        // An existing file at the derived path is returned without any network request, so a name
        // that repeats across URLs reuses the same file.
        if (File(path).exists()) return Observable.just(path)
        return RetrofitUtils.createService(ApiService::class.java).getJsonData(url)
                .observeOn(Schedulers.io())
                .map {
                    val inputStream = it.byteStream()
                    if (FileIOUtils.writeFileFromIS(path, inputStream)) {
                        path
                    } else null
                }
    }

    fun getCurrentDialByDb(device: String): Single<TB_dial_choose> {
        return Single.create<TB_dial_choose> {

            // code = 1 marks the device's current dial, the flag that saveDb sets.
            val findFirst = DataSupport.where("device=? and code = 1", device).findFirst(TB_dial_choose::class.java)
            if (findFirst == null) {
                val choose = TB_dial_choose()
                choose.dial_id = -1
                it.onSuccess(choose)
            } else {
                it.onSuccess(findFirst)
            }
        }
    }

    fun getCurrentDialIndexByDb(device: String, dialIndex: Int): Single<TB_dial_choose> {
        return Single.create<TB_dial_choose> {

            // Same as above but also pinned to one dial_id; where arguments are strings, hence
            // toString.
            val findFirst = DataSupport.where("device=? and dial_id=? and code=1", device, dialIndex.toString()).findFirst(TB_dial_choose::class.java)
            if (findFirst == null) {
                val choose = TB_dial_choose()
                choose.dial_id = -1
                it.onSuccess(choose)
            } else {
                it.onSuccess(findFirst)
            }
        }
    }

    fun getDialIndexByDb(device: String, dialIndex: Int): Single<TB_dial_choose> {
        return Single.create<TB_dial_choose> {

            // Without the code filter this finds any saved row for that dial, current or not.
            val findFirst = DataSupport.where("device=? and dial_id=?", device, dialIndex.toString()).findFirst(TB_dial_choose::class.java)
            if (findFirst == null) {
                val choose = TB_dial_choose()
                choose.dial_id = -1
                it.onSuccess(choose)
            } else {
                it.onSuccess(findFirst)
            }
        }
    }

    fun saveDb(dialIndex: Int, device: String, imageUrl: String, uploadTime: String) {
        // Runs detached on the io scheduler; callers get no signal when the write finishes.
        Single.create<Boolean> {
            val dialChoose = TB_dial_choose()
            val value = ContentValues()
            value.put("code", 0)
            // Clearing first keeps the new row as the device's only code-1 row.
            DataSupport.updateAll(TB_dial_choose::class.java, value, "device=? and code=1", device)

            dialChoose.dial_id = dialIndex
            dialChoose.device = device
            dialChoose.img_Url = imageUrl
            dialChoose.code = "1"
            dialChoose.uploadTime = uploadTime
            // Keyed on device and dial_id, so choosing the same dial again updates its row instead
            // of adding a duplicate.
            dialChoose.saveOrUpdate("device=? and dial_id=?", device, dialIndex.toString())
            it.onSuccess(true)
        }.subscribeOn(Schedulers.io())
                .subscribe()
    }

}
