/*
 * Loads the AI dial list, along with each entry's JSON config and image files. It prefers a list
 * cached in the database and falls back to the network. getAiDialList chooses the route: a
 * complete cache whose files are all on disk is emitted at once, missing files go through
 * downloadAiListJsonInfo, and an unusable cache leads to a network fetch that is saved first.
 * isExistCacheAiFile sets isExpired, which downloadFile reads, so downloadFile only acts after
 * getAiDialList.
 */
package com.pelmenex.device_module.device_setting.newdial.viewmodel.resp

import com.blankj.utilcode.util.LogUtils
import com.pelmenex.device_module.common.utils.JsonUtils
import com.pelmenex.device_module.device_setting.configure.DeviceUtils
import com.pelmenex.device_module.device_setting.newdial.model.DataAi
import com.pelmenex.device_module.device_setting.newdial.model.net.DialAiApiModel
import com.pelmenex.lib_common.utils.PathUtils

import io.reactivex.Observable

import java.io.File

class DialAiListResp(internal val dialAiModel: DialAiApiModel) {

    private var aiDataList: MutableList<DataAi> = mutableListOf()

    private var fileList: MutableList<String> = mutableListOf()

    //上一个下载的ai数据
    private var lastAiDialString: String = ""

    /**
     * Set on each getAiDialList call and reused by later downloads, including the refresh started
     * from downloadFile.
     */
    private var listener: ProgressListener? = null

    private var isExpired: Boolean = false

    fun getAiDialList(
            aiDataList: MutableList<DataAi>, listener: ProgressListener?
    ): Observable<List<DataAi>> {
        this.listener = listener
        this.aiDataList = aiDataList
        // isExistCacheAiFile may fill the caller's empty list from the database, so that same list
        // is then checked and emitted.
        return if (isExistCacheAiFile(aiDataList)) {
            val existAiListFile = isExistAiListFile(aiDataList)
            if (existAiListFile != null) {
                LogUtils.i(existAiListFile)
                Observable.just(aiDataList.toList())
            } else {
                downloadAiListJsonInfo(aiDataList)
            }
        } else {
            downloadAiListByNetWork()
        }
    }


    private fun downloadAiListByNetWork(): Observable<List<DataAi>> {
        val list: MutableList<DataAi> = mutableListOf()
        var dataAi: DataAi? = null
        return dialAiModel.getAiDialList().concatMap { dialAiList ->
            list.clear()
            list.addAll(dialAiList)
            // The shared dataAi pairs each config with its entry because concatMap finishes one
            // request before starting the next.
            Observable.fromIterable(list).concatMap {
                dataAi = it
                dialAiModel.getJsonAiInfo(it.configUrl)
            }.concatMap {
                dataAi?.dialJsonBean = it
                Observable.just(dataAi!!)
            }.toList().flatMapObservable {
                // Stores the list with its attached JSON before the file check; if any file is
                // missing, downloadAiListJsonInfo requests every config again and downloads all
                // files.
                dialAiModel.saveAiList(it)
                val existAiListFile = isExistAiListFile(list)
                if (existAiListFile != null) {
                    LogUtils.i(existAiListFile)
                    Observable.just<List<DataAi>>(list)
                } else {
                    downloadAiListJsonInfo(dialAiList)
                }
            }
        }
    }


    private fun isExistCacheAiFile(aiDataList: MutableList<DataAi>): Boolean {
        if (aiDataList.isEmpty()) {
            val aiListByDb = dialAiModel.getAiListByDb()
            if (aiListByDb != null) {
                // 60 * 1000 is one minute in milliseconds; a missing uploadTime counts as 0, so
                // that cache reads as expired.
                isExpired =
                        System.currentTimeMillis() - (aiListByDb?.uploadTime?.toLong() ?: 0L) > 60 * 1000

                val listJson = JsonUtils.getListJson(aiListByDb.dial_json, DataAi::class.java)
                aiDataList.clear()
                aiDataList.addAll(listJson)
            } else {
                return false
            }
        }
        // An entry without parsed JSON makes the cache unusable and clears the expiry flag, since
        // getAiDialList then fetches from the network anyway.
        for (dataAi in aiDataList) {
            //JSON文件
            if (dataAi.dialJsonBean == null) {
                isExpired = false
                return false
            }
        }
        return true
    }

    //二次判断资源文件还在不在
    internal fun isExistAiListFile(paths: List<DataAi>): MutableList<String>? {
        // Collects each entry's effect URL and image URLs as local paths, returning null at the
        // first missing file; an empty input gives an empty, non-null list that callers treat as
        // complete. Every entry needs dialJsonBean set.
        val pathList: MutableList<String> = mutableListOf()
        val st: MutableList<String> = mutableListOf()
        for (dataAi in paths) {
            st.clear()
            st.add(dataAi.defaultEffectUrl)
            st.addAll(dataAi.dialJsonBean!!.imgs)
            for (path in st) {
                val lastIndexOf: Int = path.lastIndexOf("/")
                val filePath = PathUtils.getDialAiMaterialPath(DeviceUtils.getDeviceInfo().model).absolutePath + path.substring(
                        path.lastIndexOf("/", lastIndexOf - 1))
                val file = File(filePath)
                if (!file.exists()) {
                    return null
                }
                pathList.add(file.absolutePath)
            }
        }
        return pathList
    }

    //下载json信息
    internal fun downloadAiListJsonInfo(list: List<DataAi>): Observable<List<DataAi>> {
        val st: MutableList<String> = mutableListOf()
        var size = 0
        var dataAi: DataAi? = null
        //当前进度
        var progress = 0
        //上次进度
        var lastProgress = 0
        //已处理的文件数
        var index = 0
        return Observable.fromIterable(list).concatMap {
            dataAi = it
            dialAiModel.getJsonAiInfo(it.configUrl)
        }.concatMap {
            dataAi?.dialJsonBean = it
            st.clear()
            st.add(dataAi!!.defaultEffectUrl)
            st.addAll(it.imgs)
            // size only counts entries reached so far, so the total grows while downloads run.
            size += st.size
            Observable.fromIterable(st)
        }.concatMap {
            if (it != lastAiDialString) {
                index++
            }
            // With a first entry of 4 URLs this reports 25, 50, 75, 100; a next entry of 6 raises
            // size to 10, so index 5 gives 50, which the clamp below holds at 100.
            progress = index * 100 / size
            // A drop is reported as one above the last value, so the 40 above becomes 76; it never
            // goes past 100.
            if (progress < lastProgress) {
                progress = minOf(lastProgress + 1, 100)
            }
            listener?.onProgress(progress, DownloadProgressType.LIST)
            lastProgress = progress
            // Keeps the last two path segments without the leading slash, so the separator is
            // added back to match isExistAiListFile.
            val substring = it.substring(it.lastIndexOf("/", it.lastIndexOf("/") - 1) + 1)
            val tempPath =
                    PathUtils.getDialAiMaterialPath(DeviceUtils.getDeviceInfo().model).absolutePath + File.separator + substring
            dialAiModel.downloadFileFromPath(tempPath, it)
        }.toList().flatMapObservable {
            Observable.just(list)
        }
    }

    fun downloadFile(): Observable<List<DataAi>> {
        return when {
            // Refreshes from the network once and resets the flag, so a second call does not
            // refresh again.
            isExpired -> {
                isExpired = false
                downloadAiListByNetWork()
            }
            else -> {
                // Never emits or completes, so subscribers wait without receiving anything.
                Observable.never()
            }
        }
    }
}
