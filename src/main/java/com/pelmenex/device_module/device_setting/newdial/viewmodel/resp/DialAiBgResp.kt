/*
 * Supplies local file paths for AI dial background images through one RxJava Observable.
 * getAiDialBgList takes the background list from the caller first, then from the database, then
 * from the network. When every image already sits in the device model's group folder, the stored
 * paths are emitted at once. Otherwise all images are downloaded in order while a ProgressListener
 * receives percentages. The listener and lastString fields are shared by every call on the
 * instance.
 */
package com.pelmenex.device_module.device_setting.newdial.viewmodel.resp

import com.blankj.utilcode.util.LogUtils
import com.pelmenex.device_module.common.utils.JsonUtils
import com.pelmenex.device_module.device_setting.configure.DeviceUtils
import com.pelmenex.device_module.device_setting.newdial.model.DataAiBg
import com.pelmenex.device_module.device_setting.newdial.model.net.DialAiApiModel
import com.pelmenex.lib_common.utils.PathUtils

import io.reactivex.Observable

import java.io.File

class DialAiBgResp(private val dialAiModel: DialAiApiModel) {

    /**
     * Set by each getAiDialBgList call and read while the download steps run.
     */
    private var listener: ProgressListener? = null
    /**
     * URL handled by the previous download step, kept across calls; a URL equal to it does not
     * advance the progress count.
     */
    private var lastString:String = ""

    fun getAiDialBgList(aiDataBgList: MutableList<DataAiBg>,listener: ProgressListener?): Observable<List<String>> {
        this.listener = listener
        val list = mutableListOf<DataAiBg>()
        // An empty caller list falls back to the JSON saved in the database; with no record, list
        // stays empty and the network branch runs.
        if (aiDataBgList.isEmpty()) {
            val aiBgByDb = dialAiModel.getAiBgByDb()
            aiBgByDb?.let {
                val formJsonArray = JsonUtils.getListJson(it.dial_json, DataAiBg::class.java)
                list.addAll(formJsonArray)
            }
        } else {
            list.addAll(aiDataBgList)
        }
        return if (list.isNotEmpty()) {
            val isExistFile = isExistAiBgFile(list)
            // An empty path list, which happens when there are no image URLs at all, also goes to
            // the download branch.
            if (isExistFile != null && isExistFile.isNotEmpty()) {
                LogUtils.i("file path ---$isExistFile")
                Observable.just(isExistFile)
            } else {
                downloadAiBgJsonInfo(list)
            }
        } else {
            // The fetched list replaces the caller's list contents and is saved, so later calls
            // can find it in the database.
            dialAiModel.getAiDialBgList().flatMap {
                aiDataBgList.clear()
                aiDataBgList.addAll(it)
                dialAiModel.saveAiBg(it)
                val isExistFile = isExistAiBgFile(it)
                if (isExistFile != null && isExistFile.isNotEmpty()) {
                    Observable.just(isExistFile)
                } else {
                    downloadAiBgJsonInfo(aiDataBgList)
                }
            }
        }
    }

    //校验文件是否存在
    private fun isExistAiBgFile(paths: List<DataAiBg>): List<String>? {
        val pathList = ArrayList<String>()
        paths.forEach {
            it.imgUrls.forEach { it ->
                val index = it.lastIndexOf("/")
                val absolutePath = PathUtils.getDialAiGroupPath(DeviceUtils.getDeviceInfo().model).absolutePath
                // Keeps the last two URL segments: for .../a/b/c.png, index is the slash before
                // c.png, the second lastIndexOf finds the slash before b, and /b/c.png is appended
                // to the group folder.
                val filePath = absolutePath + it.substring(
                    it.lastIndexOf(
                        "/",
                        index - 1
                    )
                )
                val file = File(filePath)
                if (!file.exists()) {
                    // One missing file makes the whole set count as absent, so every image is
                    // downloaded again.
                    return null
                } else {
                    pathList.add(file.absolutePath)
                }
            }
        }
        return pathList
    }

    //下载
    private fun downloadAiBgJsonInfo(
        list: List<DataAiBg>
    ): Observable<List<String>> {
        val allFileSize = getAllFileSize(list)
        var index = 0
        // concatMap runs the downloads one at a time in list order, and toList gathers their
        // results into a single emitted list.
        return Observable.just(list).flatMap { Observable.fromIterable(it) }
            .flatMap { Observable.fromIterable(it.imgUrls) }.concatMap {
                // Example: with 4 URLs, the second distinct URL reports 2 * 100 / 4 = 50 before
                // its download starts; with no URLs this block never runs, so the division cannot
                // hit zero.
                if (it != lastString){
                    index++
                }
                listener?.onProgress(
                    index * 100 / allFileSize,
                    DownloadProgressType.BG
                )
                lastString = it
                val filter = it.lastIndexOf("/")
                val absolutePath = PathUtils.getDialAiGroupPath(DeviceUtils.getDeviceInfo().model).absolutePath
                val allPath = absolutePath + it.substring(
                    it.lastIndexOf(
                        "/",
                        filter - 1
                    )
                )
                dialAiModel.downloadFileFromPath(allPath, it)
            }.toList().flatMapObservable { Observable.just(it) }
    }

    /**
     * Total URL count across all entries, used as the progress denominator.
     */
    private fun getAllFileSize(list: List<DataAiBg>): Int {
        var size = 0
        list.forEach {
            size += it.imgUrls.size
        }
        return size
    }

}
