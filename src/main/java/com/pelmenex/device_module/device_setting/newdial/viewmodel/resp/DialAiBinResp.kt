/*
 * Produces, for each DataAi, the bytes of its mtk1 and mtk2 files as a pair, emitted as one list
 * through RxJava. getBinInfo first checks whether every file already exists in the device model's
 * bin folder. If so, it reads those files; otherwise it downloads them all in order and reports
 * progress to a ProgressListener. Each file's text is decoded as hex, and the results are grouped
 * two at a time, matching the mtk1/mtk2 order.
 */
package com.pelmenex.device_module.device_setting.newdial.viewmodel.resp

import android.text.TextUtils

import com.blankj.utilcode.util.FileIOUtils
import com.pelmenex.ble_module.utils.Util
import com.pelmenex.device_module.device_setting.configure.DeviceUtils
import com.pelmenex.device_module.device_setting.newdial.model.DataAi
import com.pelmenex.device_module.device_setting.newdial.model.net.DialAiApiModel
import com.pelmenex.lib_common.utils.PathUtils

import io.reactivex.Observable

import java.io.File

class DialAiBinResp (private val dialAiModel: DialAiApiModel){

    private var listener:ProgressListener? = null
    private var lastString:String = ""

    fun getBinInfo(aiDataList: List<DataAi>,listener: ProgressListener?): Observable<MutableList<MutableList<ByteArray>>>{
        // Result container, created per call and filled by the final map.
        val list = mutableListOf<MutableList<ByteArray>>()
        val isExist = isExistBinFile(aiDataList)
        this.listener = listener
        var index = 0
        // Null means at least one file is missing, and then every file is downloaded, not only the
        // missing ones.
        return if (isExist == null) {
            Observable
            .fromIterable(aiDataList)
            .concatMap {
                // Each entry yields mtk1 then mtk2, so n entries give 2n URLs in that order.
                Observable.concat(Observable.just(it.mtk1), Observable.just(it.mtk2))
            }
            .concatMap {
                if (it != lastString){
                    index ++
                }
                // Example: with 3 entries (6 URLs), an index of 4 reports 4 * 100 / 6 = 66
                // percent, because integer division rounds down.
                listener?.onProgress(
                    index * 100 / (aiDataList.size * 2),
                    DownloadProgressType.BIN
                )
                // Keeps only the file name with its leading slash, for example /dial.bin from
                // .../x/dial.bin.
                val filter = it.substring(it.lastIndexOf("/"))
                val absolutePath = PathUtils.getDialAiBinPath(DeviceUtils.getDeviceInfo().model).absolutePath
                val allPath = absolutePath + filter
                dialAiModel.downloadFileFromPath(allPath, it)
            }
        }else{
            Observable.fromIterable(isExist)
        }
            .map { s ->
                val readFile2String = FileIOUtils.readFile2String(s)
                // An empty file is deleted so the next existence check fails and forces a fresh
                // download; its empty content is still passed on.
                if (TextUtils.isEmpty(readFile2String)){
                    File(s).delete()
                }
                Util.hexToBytes(readFile2String)
            }
            .toList()
            .flatMapObservable { Observable.just(it) }
            .map {
                var pos = 0
                val flatList = mutableListOf<ByteArray>()
                it.forEach { bytes ->
                    pos ++
                    flatList.add(bytes)
                    // Every second array closes a pair, so list holds [mtk1, mtk2] per entry in
                    // the input order kept by concatMap.
                    if (pos % 2 ==0){
                        val itemList = mutableListOf<ByteArray>()
                        itemList.addAll(flatList)
                        flatList.clear()
                        list.add(itemList)
                    }
                }
                list
            }
    }

    //校验文件是否存在
    private fun isExistBinFile(aiDataList: List<DataAi>): List<String>? {
        val pathList = ArrayList<String>()
        aiDataList.forEach {
            val list = getPath(it.mtk1, it.mtk2)
            if (list == null){
                return null
            }else{
                pathList.addAll(list)
            }
        }
        return pathList
    }


    /**
     * Returns absolute paths in argument order, or null as soon as one file is absent.
     */
    private fun getPath(vararg paths: String): List<String>? {
        val arrayList = ArrayList<String>()
        for (i in paths.indices) {
            val filter = paths[i].substring(paths[i].lastIndexOf("/"))
            val absolutePath = PathUtils.getDialAiBinPath(DeviceUtils.getDeviceInfo().model).absolutePath
            val filePath = absolutePath + filter
            val file = File(filePath)
            if (!file.exists()) {
                return null
            } else {
                arrayList.add(file.absolutePath)
            }
        }
        return arrayList
    }

}
