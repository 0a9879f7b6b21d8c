/*
 * Builds the dial store list for the connected watch: it loads dial entries, keeps only those
 * whose device list and version range match this device, groups them by style and publishes the
 * groups through dialStoreSubject. handleDialStoreToLocal reads the database copy first and falls
 * back to downloadStoreInfoByNetWork. The network path fetches the list, then the first entry's
 * config, stamps its width, height and shape onto every entry, saves the list and emits it.
 * getDialStore runs one background refresh when the cached copy is over a minute old.
 * dialStoreList is the shared state that both load paths rebuild and getPositionByDialId reads.
 */
package com.pelmenex.device_module.device_setting.newdial.viewmodel

import android.annotation.SuppressLint
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ZipUtils
import com.pelmenex.ble_module.mtk_ble.cmd.MtkCmdAssembler
import com.pelmenex.device_module.R
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.device_module.common.utils.JsonUtils
import com.pelmenex.device_module.device_setting.configure.DeviceSettingsBiz
import com.pelmenex.device_module.device_setting.configure.DeviceUtils
import com.pelmenex.device_module.device_setting.newdial.model.DataCustom
import com.pelmenex.device_module.device_setting.newdial.model.DialStoreModel
import com.pelmenex.device_module.device_setting.newdial.model.DialType
import com.pelmenex.device_module.device_setting.newdial.model.Shape
import com.pelmenex.device_module.device_setting.newdial.model.net.DialCustomApiModel
import com.pelmenex.lib_common.base.BaseViewModel
import com.pelmenex.lib_common.utils.PathUtils
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import kotlin.math.pow
import java.util.concurrent.locks.ReentrantReadWriteLock

@SuppressLint("CheckResult")
class DialStoreViewModel : BaseViewModel() {

    /**
     * A BehaviorSubject, so a late subscriber still gets the latest list; a failed foreground
     * download emits an empty list rather than an error.
     */
    val dialStoreSubject = BehaviorSubject.create<List<DialStoreModel>>()

    /**
     * Rebuilt inside the network chain on a computation thread and read on the main thread by
     * getPositionByDialId.
     */
    private val dialStoreList = mutableListOf<DialStoreModel>()
    private var deviceModel: String
    private var swVersion: String
    private var dialModel: DialCustomApiModel

    /**
     * Device info is read once here; later changes to the connected device are not seen by
     * getValidList or the filters.
     */
    init {
        val deviceInfo = DeviceUtils.getDeviceInfo()
        deviceModel = deviceInfo.model
        swVersion = deviceInfo.swversion
        dialModel = DialCustomApiModel(deviceInfo)
    }

    //是否超过1分钟
    private var isExpired = false

    /**
     * Falls back to the network when there is no database row or when filtering leaves no entry
     * for this device; the age check only runs when a row exists.
     */
    fun handleDialStoreToLocal() {
        val dialStoreByDb = dialModel.getDialStoreByDb()
        if (dialStoreByDb != null) {
            val list = JsonUtils.getListJson(dialStoreByDb.dial_json, DataCustom::class.java)
            val tempList = getValidList(list)
            dialStoreList.clear()
            dialStoreList.addAll(transferListToDialStoreModel(tempList))

            // A missing uploadTime counts as 0, so that copy is always treated as expired; a copy
            // saved 90 s ago gives 90000 > 60000, also expired.
            isExpired = System.currentTimeMillis() - (dialStoreByDb.uploadTime?.toLong()
                ?: 0L) > 1 * 60 * 1000
            dialStoreSubject.onNext(dialStoreList)
        }
        if (dialStoreList.isNotEmpty()) {
            dialStoreSubject.onNext(dialStoreList)
        } else {
            downloadStoreInfoByNetWork()
        }
    }

    /**
     * The parameter shadows the field: true marks a background refresh that still saves to the
     * database but emits nothing on success or failure, while the default emits the list or, on
     * error, an empty list.
     */
    fun downloadStoreInfoByNetWork(isExpired: Boolean = false) {
        val tempList = mutableListOf<DataCustom>()
        dialModel.getCustomDial()
            .flatMap {
                tempList.clear()
                tempList.addAll(it)
                val tempList0 = getValidList(tempList)
                dialStoreList.clear()
                dialStoreList.addAll(transferListToDialStoreModel(tempList0))
                // The config URL comes from the first raw, unfiltered entry; an empty response
                // makes tempList[0] throw, and RxJava routes that to the error handler.
                dialModel.getDialJson(tempList[0].config_url)
            }.map {
                val specialShapeBean = it!!.effect_graph
                val width = specialShapeBean!!.width
                val height = specialShapeBean.height
                // "S" in any case gives SQUARE; any other value, including an empty one, gives
                // CIRCULAR.
                val shape =
                    if (specialShapeBean.shape.equals("S", ignoreCase = true)) Shape.SQUARE else Shape.CIRCULAR
                for (model in dialStoreList) {
                    for (custom in model.customDialInfo) {
                        custom.width = width
                        custom.height = height
                        custom.shape = shape
                    }
                }
                // The raw list is stamped as well because that is what gets saved, so cached
                // entries carry the same size and shape.
                for (custom in tempList) {
                    custom.width = width
                    custom.height = height
                    custom.shape = shape
                }
                dialStoreList
            }.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(
                {
                    // The full unfiltered list is saved; handleDialStoreToLocal filters it again
                    // on the next read.
                    dialModel.saveDialStoreByDb(tempList)
                    if (!isExpired) {
                        dialStoreSubject.onNext(it)
                    }
                },
                {
                    if (!isExpired) {
                        dialStoreSubject.onNext(mutableListOf())
                    }
                })
    }

    /**
     * Sorts by getAscllByString of the name and then groups by style. The map keeps insertion
     * order, so groups appear in the order their first sorted member appears. For example, names
     * "AB" (131) and "C" (67) put "C" first. The stable sort keeps input order for ties. Each
     * group's title is its first member's style_text.
     */
    private fun transferListToDialStoreModel(list: List<DataCustom>): List<DialStoreModel> {
        val tempList = mutableListOf<DialStoreModel>()
        if (list.isEmpty()) return tempList
        val customList = list.toMutableList()
        if (customList.size > 1) {
            customList.sortWith { custom1, custom2 ->
                compareValues(
                    getAscllByString(custom1.name),
                    getAscllByString(custom2.name)
                )
            }
        }
        val map = mutableMapOf<Int, MutableList<DataCustom>>()
        for (custom in customList) {
            if (!map.containsKey(custom.style)) {
                val tempList1 = mutableListOf<DataCustom>()
                tempList1.add(custom)
                map[custom.style] = tempList1
            } else {
                map[custom.style]!!.add(custom)
            }
        }
        for (mapEntry in map) {
            val dialStoreModel = if (mapEntry.value.size > 0) {
                DialStoreModel(
                    mapEntry.value[0].style_text, mapEntry.key,
                    customDialInfo = mapEntry.value.toMutableList()
                )
            } else {
                DialStoreModel("", mapEntry.key, customDialInfo = mapEntry.value.toMutableList())
            }
            tempList.add(dialStoreModel)
        }
        //添加智能创作
        val list1 = mutableListOf<DataCustom>()
        // The AI entry copies the first group's first dial so it keeps that dial's fields, then
        // gets the AI cover path and DialType.AI; its group style is -1.
        val aiBean = if (tempList.size > 0) {
            val dataCustom = tempList[0].customDialInfo[0]
            dataCustom.copy(
                default_effect_url = getPath(),
                width = dataCustom.width,
                height = dataCustom.height,
                shape = dataCustom.shape,
                dialType = DialType.AI
            )
        } else {
            DataCustom(
                default_effect_url = getPath(),
                dialType = DialType.AI
            )
        }
        list1.add(aiBean)
        val aiModel = DialStoreModel(
            Utils.getApp().getString(R.string.dial_ai_name),
            -1, customDialInfo = list1, dialType = DialType.AI
        )
        // Only MTK devices get the AI group, placed first; on other devices it is built and
        // dropped.
        if (BluetoothOperation.isMtk()) {
            tempList.add(0, aiModel)
        }
        return tempList
    }

    /**
     * Refreshes the cover path on the AI group's single entry, for example after a new cover has
     * been made; it reads index 0, so the group must hold an entry.
     */
    fun changedAiBean(dialStoreModel: DialStoreModel) {
        dialStoreModel.customDialInfo[0].default_effect_url = getPath()
    }

    /**
     * Returns the cover.jpg path in the latest AI photo folder, or an empty string when that file
     * is absent.
     */
    private fun getPath(): String {
        val src = File(PathUtils.getLastAiPhotoPath().absolutePath + "/cover.jpg")
        return if (src.exists()) src.absolutePath else ""
    }

    /**
     * Clearing the flag before the refresh makes it one-shot: later calls do nothing until
     * handleDialStoreToLocal again finds an old copy.
     */
    fun getDialStore() {
        if (isExpired) {
            isExpired = false
            downloadStoreInfoByNetWork(true)
        }
    }

    @Suppress("UselessCallOnNotNull")
    private fun downloadFile() {
        val deviceInfo = DeviceUtils.getDeviceInfo()
        val deviceModel = deviceInfo.model
        val dialAllZipFileNamePath = PathUtils.getDialAllZipFileNamePath(deviceModel)
        val fileZip = File(dialAllZipFileNamePath)
        if (!fileZip.exists()) {
            dialModel.downloadFileFromPath(
                PathUtils.getDialAllZipFileNamePath(DeviceUtils.getDeviceInfo().model),
                com.pelmenex.data_link.utils.AppConfigUtil.getBaseUrl() + "ppmm/dial.zip"
            )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map {
                    val readWriteLock = ReentrantReadWriteLock()
                    ZipUtils.unzipFile(
                        it, PathUtils.getDialAllZipFilePath(DeviceUtils.getDeviceInfo().model).absolutePath
                    )
                    val fileListUnZipPath =
                        FileUtils.listFilesInDir(PathUtils.getDialAllZipFilePath(DeviceUtils.getDeviceInfo().model))
                    val fileList = mutableListOf<File>()
                    // only the first unpacked directory is used
                    for (file in fileListUnZipPath) {
                        if (!file.isDirectory) continue
                        fileList.clear()
                        fileList.addAll(FileUtils.listFilesInDir(file))
                        break
                    }
                    var indexByBnd = -1
                    var indexByDial = -1
                    // Scans until both names have been seen; an index still at -1 makes the list
                    // access below throw, and that goes to the empty error handler.
                    for (i in fileList.indices) {
                        if (fileList[i].absolutePath.contains("aibnd")) {
                            indexByBnd = i
                        }
                        if (fileList[i].absolutePath.contains("aidial")) {
                            indexByDial = i
                        }
                        if (indexByBnd != -1 && indexByDial != -1) {
                            break
                        }
                    }
                    try {
                        readWriteLock.writeLock().lock()
                        FileUtils.copy(
                            fileList[indexByBnd],
                            PathUtils.getDialAiGroupPath(DeviceUtils.getDeviceInfo().model)
                        )
                        FileUtils.copy(
                            fileList[indexByDial],
                            PathUtils.getDialAiMaterialPath(DeviceUtils.getDeviceInfo().model)
                        )
                    } finally {
                        readWriteLock.writeLock().unlock()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe({ }, { })
        }
    }

    /**
     * device, min_ver and max_ver are comma lists read by position: with device "A,B", min
     * "1.0.0,2.0.0" and max "1.9.9,2.9.9", a device whose dfu is "B" uses index 1 and must run
     * 2.0.0 to 2.9.9.
     */
    private fun getValidList(list: List<DataCustom>): List<DataCustom> {
        val tempList = mutableListOf<DataCustom>()
        val deviceNameInfo =
            DeviceSettingsBiz.getInstance().getModelDfu(deviceModel).toString()
        //按照dfu过滤
        for (custom in list) {
            val devices = custom.device.split(",")
            //过滤
            val minVers = custom.min_ver.split(",")
            val maxVers = custom.max_ver.split(",")
            //是否包含本设备dfu 是否是在dfu范围之内
            if (devices.contains(deviceNameInfo)) {
                val indexDfu = devices.indexOf(deviceNameInfo)
                if (isInVersion(swVersion, minVers[indexDfu], maxVers[indexDfu])) {
                    tempList.add(custom)
                }
            }
        }
        return tempList
    }

    /**
     * Both ends are inclusive: "1.5.2" gives 1005002, which lies within 1000000 to 1009009.
     */
    private fun isInVersion(currentVersion: String, minVersion: String, maxVersion: String): Boolean {
        val minVersionList = minVersion.split(".")
        val maxVersionList = maxVersion.split(".")
        val currentVersionList = currentVersion.split(".")
        val minVersionInt = stringToIntByRegular(minVersionList)
        val maxVersionInt = stringToIntByRegular(maxVersionList)
        val currentVersionInt = stringToIntByRegular(currentVersionList)
        return minVersionInt <= currentVersionInt && maxVersionInt >= currentVersionInt
    }

    /**
     * A part that is not a plain integer makes toInt throw NumberFormatException.
     */
    private fun stringToIntByRegular(versionList: List<String>): Int {
        var result = 0
        var i = 0
        for (version in versionList) {
            // Each part weighs 1000 times the next, from the left, so "1.30.0" (1030000) is above
            // "1.9.9" (1009009) and a one-part "2" is 2000000; parts past the third count for nothing.
            result += version.toInt() * 1000.0.pow(2 - i).toInt()
            i++
        }
        return result
    }

    /**
     * Only sends the request to the device through the MTK command assembler; any reply is not
     * handled in this class.
     */
    fun getDialInfo() {
        val cmdAssembler = MtkCmdAssembler.getInstance()
        cmdAssembler.getCustomDial()
    }

    /**
     * Returns {group, child} for the dial, so the third group's second entry gives {2, 1}. break
     * only leaves the inner loop, so a match in a later group overwrites an earlier one. An
     * unknown id returns {0, 0}, the same result as the first entry of the first group.
     */
    fun getPositionByDialId(dialId: Int): IntArray {
        val positionArray = IntArray(2)
        var groupPosition = 0
        for (model in dialStoreList) {
            var childPosition = 0
            for (custom in model.customDialInfo) {
                if (dialId == custom.dialId) {
                    positionArray[0] = groupPosition
                    positionArray[1] = childPosition
                    break
                }
                childPosition++
            }
            groupPosition++
        }
        return positionArray
    }

    /**
     * Sums the UTF-16 code of every character, so anagrams such as "AB" and "BA" tie and an empty
     * name scores 0.
     */
    private fun getAscllByString(name: String): Int {
        val charArray = name.toCharArray()
        var result = 0
        for (char in charArray) {
            result += char.toInt()
        }
        return result
    }
}
