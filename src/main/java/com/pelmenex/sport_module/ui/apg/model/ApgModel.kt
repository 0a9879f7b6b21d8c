/*
 * Uploads raw per-minute PPG samples stored locally with LitePal, downloads APG results into a
 * local history table, and reads that history back for display. uploadRawPpgData selects synced
 * index rows not yet uploaded and hands them to packAndUploadPpg, which, on an IO thread, gathers
 * the data rows in each index's seq range, merges their JSON arrays, writes the merged string to a
 * text file, and sends one request; on success the matching rows of both tables get upload=1.
 * fetchApgDataList stores server results keyed by uid and time_stamp, or, on failure, inserts
 * placeholder rows with level "-1" for index timestamps that have no history yet.
 * checkoutApgDataList maps history rows, newest first, to ApgData. Every query filters by mUid.
 */
package com.pelmenex.sport_module.ui.apg.model

import android.content.ContentValues
import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.pelmenex.data_link.apg.ApgData
import com.pelmenex.data_link.apg.ApgRawDataRequest
import com.pelmenex.data_link.apg.ApgResponse
import com.pelmenex.data_link.apg.TB_apg_history
import com.pelmenex.data_link.apg.TB_ppg_data
import com.pelmenex.data_link.apg.TB_ppg_index_table
import com.pelmenex.data_link.user_pre.UserConfig
import com.pelmenex.lib_common.date.DateUtil
import com.pelmenex.lib_common.file.FileIOUtils
import com.pelmenex.sport_module.net.NetFactory
import com.pelmenex.sport_module.net.callback.MyCallback
import com.pelmenex.sport_module.ui.apg.callback.ApgCallback

import io.reactivex.Observer
import io.reactivex.ObservableEmitter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.litepal.crud.DataSupport
import org.litepal.crud.callback.FindMultiCallback

class ApgModel {

    /**
     * Read once when the model is built, so this instance keeps using that uid for all later
     * queries.
     */
    private val mUid = UserConfig.instance.newUID

    //Apg需要上传原始数据分钟文件
    fun uploadRawPpgData(result: ApgCallback.UploadRawPpgDataCallback) {
        // The device name serves both as the data_from filter and as deviceName in the request.
        val data_from = UserConfig.getInstance().device

        // Only index rows with sync=1 and upload=0 qualify. An empty result reports false, the
        // same value a failed upload gives, so the caller cannot tell "nothing to upload" from a
        // failure.
        DataSupport
                .where("uid=? and data_from=? and sync=1 and upload=0", mUid.toString(), data_from)
                .findAsync(TB_ppg_index_table::class.java)
                .listen(object : FindMultiCallback {
                    override fun <T> onFinish(list: List<T>) {
                        if (list.isNotEmpty()) {
                            @Suppress("UNCHECKED_CAST")
                            packAndUploadPpg(list as List<TB_ppg_index_table>, data_from, result)
                        } else {
                            result.onUploadResult(false)
                        }
                    }
                })
    }

    /**
     * Builds one request from all given index rows off the main thread, uploads it, and on success
     * marks the same rows uploaded.
     */
    private fun packAndUploadPpg(ppgIndexTableList: List<TB_ppg_index_table>, data_from: String, result: ApgCallback.UploadRawPpgDataCallback) {
        val request = ApgRawDataRequest()
        // Filled inside the emitter block and attached to the request once every index row has
        // been packed.
        val dataList = arrayListOf<ApgRawDataRequest.Data>()
        Observable
                .create<ApgRawDataRequest> { emitter: ObservableEmitter<ApgRawDataRequest> ->
                    for (ppgIndexTable in ppgIndexTableList) {
                        // The range is half-open: start_seq 100 and end_seq 160 select data rows
                        // with seq 100 through 159, and only those not yet uploaded.
                        val ppgDataList = DataSupport
                                .where("uid=? and data_from=? and seq>=? and seq<? and upload=0", mUid.toString(), data_from, ppgIndexTable.start_seq.toString(), ppgIndexTable.end_seq.toString())
                                .find(TB_ppg_data::class.java)

                        //组装原始数据,原始数据和索引数据不是一一对应的
                        val packPpgRawData = packPpgRawData(ppgDataList)

                        val data = ApgRawDataRequest.Data()
                        data.date = ppgIndexTable.date
                        data.rawData = packPpgRawData
                        dataList.add(data)

                        // The same uid, date and device always give the same file name.
                        val fileName = "ppg_${mUid}_${ppgIndexTable.date}_$data_from.txt"
                        FileIOUtils.write2SDFromString("/Zeroner/iwownfit/ppg/", fileName, packPpgRawData, false)
                    }

                    //构建网络传输模型
                    val info = ApgRawDataRequest.Info()
                    info.age = UserConfig.getInstance().age
                    // 1 for male, 2 for any other value.
                    info.gender = if (UserConfig.getInstance().isMale) 1 else 2
                    info.height = UserConfig.getInstance().height.toFloat()
                    info.weight = UserConfig.getInstance().weight.toFloat()

                    request.uid = mUid.toString()
                    request.deviceName = data_from
                    request.info = info
                    request.data = dataList

                    // Only one request is emitted; an exception thrown anywhere in this block,
                    // such as a query or JSON parse error, reaches onError and reports false.
                    emitter.onNext(request)
                }
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<ApgRawDataRequest> {

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        result.onUploadResult(false)
                    }


                    // With no observeOn, this runs on the IO scheduler thread, and the network
                    // call is started from there.
                    override fun onNext(request: ApgRawDataRequest) {
                        //进行网络操作
                        val netClient = NetFactory.getInstance().getClient(object : MyCallback<ApgResponse> {
                            override fun onSuccess(response: ApgResponse?) {
                                //标记以上传
                                val values = ContentValues()
                                values.put("upload", 1)

                                // Only the index rows that were sent, and the data rows of the seq
                                // ranges packed above, are marked uploaded.
                                for (ppgIndexTable in ppgIndexTableList) {
                                    // Both updates reuse the uid, device and seq bounds of the
                                    // rows that were packed, so data recorded under other ranges
                                    // after the query stays at upload=0 for a later upload.
                                    DataSupport.updateAll(TB_ppg_index_table::class.java, values, "uid=? and data_from=? and start_seq=? and end_seq=? and sync=1 and upload=0", mUid.toString(), data_from, ppgIndexTable.start_seq.toString(), ppgIndexTable.end_seq.toString())
                                    DataSupport.updateAll(TB_ppg_data::class.java, values, "uid=? and data_from=? and seq>=? and seq<? and upload=0", mUid.toString(), data_from, ppgIndexTable.start_seq.toString(), ppgIndexTable.end_seq.toString())
                                }
                                result.onUploadResult(true)
                            }

                            override fun onFail(e: Throwable) {
                                result.onUploadResult(false)
                            }
                        })
                        netClient.uploadApgRawData(request)
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * 组装每分钟原始脉率数据
     */
    private fun packPpgRawData(ppgDataList: List<TB_ppg_data>?): String {
        // A null or empty list yields an empty string, which is still sent as rawData for that
        // date.
        if (ppgDataList.isNullOrEmpty()) {
            return ""
        }

        // Each row's JSON int array is appended in list order, for example "[1,2]" then "[3]"
        // gives [1,2,3]; rows with empty raw_data add nothing.
        var totalRawPpgDataList = intArrayOf()
        for (ppgData in ppgDataList) {
            val rawData = ppgData.raw_data
            if (TextUtils.isEmpty(rawData)) {
                continue
            }
            val currentRawPpgDataList = GsonUtils.fromJson<IntArray>(rawData, IntArray::class.java)
            val newTotalRawPpgDataList = IntArray(currentRawPpgDataList.size + totalRawPpgDataList.size)
            System.arraycopy(totalRawPpgDataList, 0, newTotalRawPpgDataList, 0, totalRawPpgDataList.size)
            System.arraycopy(currentRawPpgDataList, 0, newTotalRawPpgDataList, totalRawPpgDataList.size, currentRawPpgDataList.size)
            totalRawPpgDataList = newTotalRawPpgDataList
        }

        // If every row was skipped, this serializes an empty array rather than returning the empty
        // string above.
        return GsonUtils.toJson(totalRawPpgDataList)
    }


    //加载某个时间段的心率血管年龄数据
    fun fetchApgDataList(startDate: String, endDate: String, result: ApgCallback.FetchDayApgDataListCallback) {
        //连接网络获取apg数据列表
        NetFactory.getInstance().getClient(object : MyCallback<ApgResponse> {
            // Results are stored before success is reported, so a caller reading the history in
            // the callback sees them.
            override fun onSuccess(response: ApgResponse?) {
                //保存数据到本地
                saveApgToDatabase(response)
                result.onFetchResult(true)
            }

            override fun onFail(e: Throwable?) {
                // Placeholders are inserted before failure is reported, so dates with local PPG
                // data still show an entry.
                fetchApgDataListFailure(startDate, endDate)
                result.onFetchResult(false)
            }
        }).downloadApgData(mUid, startDate, endDate)
    }

    private fun saveApgToDatabase(response: ApgResponse?) {
        // A null response is ignored, and success is still reported to the caller.
        if (null == response) return
        val data = response.data
        for (apg in data) {
            val apgHistory = TB_apg_history()
            val date = DateUtil.valueOf(apg.time)
            apgHistory.uid = apg.uid
            apgHistory.time_stamp = date.unixTimestamp
            apgHistory.date = date.y_M_D_H_M_S
            apgHistory.device_name = apg.deviceName
            apgHistory.level = apg.level.toString()
            apgHistory.bpm = apg.bpm
            apgHistory.vascular_age = apg.age
            apgHistory.points = apg.points
            // saveOrUpdate keyed on uid and time_stamp lets a repeated fetch of the same range
            // overwrite rows instead of duplicating them.
            apgHistory.saveOrUpdate("uid=? and time_stamp=?", apgHistory.uid.toString(), apgHistory.time_stamp.toString())
        }
    }

    //网络加载失败,插入空数据
    private fun fetchApgDataListFailure(startDate: String, endDate: String) {
        val deviceName = UserConfig.getInstance().device
        // Both dates are parsed as calendar days; the end is moved to 23:59:59 so the whole end
        // day falls inside the range, for example a single day from 00:00:00 to 23:59:59.
        val startTime = DateUtil.parse(startDate, DateUtil.DateFormater.dFyyyyMMdd)
        val endTime = DateUtil.parse(endDate, DateUtil.DateFormater.dFyyyyMMdd)
        endTime.hour = 23
        endTime.minute = 59
        endTime.second = 59

        val startTimeStamp = startTime.unixTimestamp
        val endTimeStamp = endTime.unixTimestamp

        val ppgIndexTableList = DataSupport
                .where("uid=? and time_stamp>=? and time_stamp<=?", mUid.toString(), startTimeStamp.toString(), endTimeStamp.toString())
                .find(TB_ppg_index_table::class.java)

        val apgHistoryList = DataSupport
                .where("uid=? and time_stamp>=? and time_stamp<=?", mUid.toString(), startTimeStamp.toString(), endTimeStamp.toString())
                .find(TB_apg_history::class.java)
        // Timestamps that already have history, used below to skip index rows so that neither real
        // results nor earlier placeholders are duplicated.
        val apgTimeStampList = arrayListOf<Long?>()
        for (apgHistory in apgHistoryList) {
            apgTimeStampList.add(apgHistory.time_stamp)
        }

        for (ppgIndexTable in ppgIndexTableList) {
            val timeStamp = ppgIndexTable.time_stamp
            // contains compares boxed Long values by equality, so the index row's time_stamp must
            // equal the stored history value exactly to be skipped.
            if (!apgTimeStampList.contains(timeStamp)) {
                val date = DateUtil(timeStamp, true)
                val apgHistory = TB_apg_history()
                apgHistory.uid = ppgIndexTable.uid
                apgHistory.time_stamp = date.unixTimestamp
                apgHistory.date = date.y_M_D_H_M_S
                apgHistory.device_name = deviceName
                // Level "-1" marks a measurement without a result; bpm, vascular_age and points
                // are not set on these rows.
                apgHistory.level = "-1"
                apgHistory.save()
            }
        }
    }


    /**
     * Reads stored history between two unix timestamps, inclusive at both ends, for the current
     * uid only.
     */
    fun checkoutApgDataList(startTime: Long, endTime: Long, result: ApgCallback.CheckoutApgDataListCallback) {

        DataSupport
                .where("uid=? and time_stamp>=? and time_stamp<=?", mUid.toString(), startTime.toString(), endTime.toString())
                .order("time_stamp desc")
                .findAsync(TB_apg_history::class.java)
                .listen(object : FindMultiCallback {
                    override fun <T> onFinish(t: MutableList<T>?) {
                        // A null or empty query result gives the callback an empty list, never
                        // null.
                        if (t.isNullOrEmpty()) {
                            result.onCheckoutResult(arrayListOf())
                        } else {
                            @Suppress("UNCHECKED_CAST")
                            val apgHistoryList = t as MutableList<TB_apg_history>
                            val dataList = arrayListOf<ApgData>()
                            for (apgHistory in apgHistoryList) {
                                val timeStamp = apgHistory.time_stamp
                                val date = DateUtil(timeStamp, true)
                                val measureTime = date.hHmmDate
                                val measureDate = date.y_M_D
                                val apgData = ApgData().apply {
                                    // value is parsed from the level string, so a placeholder row
                                    // with "-1" becomes -1f.
                                    value = apgHistory.level.toFloat()
                                    level = apgHistory.level
                                    deviceName = apgHistory.device_name
                                    this.timestamp = timeStamp
                                    this.measureTime = measureTime
                                    this.measureDate = measureDate
                                    bpm = apgHistory.bpm
                                    vascularAge = apgHistory.vascular_age
                                    // Stored points are a comma-joined string and are turned back
                                    // into floats here.
                                    points = splitByComma(apgHistory.points)
                                }
                                dataList.add(apgData)
                            }
                            result.onCheckoutResult(dataList)
                        }
                    }
                })
    }

    private fun splitByComma(points: String): FloatArray {
        // An empty string gives an empty array; otherwise each comma-separated part is parsed in
        // order, so "1.5,2" gives [1.5, 2.0].
        return if (points.isEmpty() && !points.contains(",")) floatArrayOf() else {
            val split = points.split(",")
            val result = FloatArray(split.size)
            var i = 0
            for (s in split) {
                result[i] = s.toFloat()
                i++
            }
            result
        }
    }
}
