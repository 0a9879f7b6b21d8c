/*
 * Fetches the watch's dial market list and each dial's config JSON, then assembles the payload an
 * install sends: picture pixels followed by two bin files. Files cached in the dial's folder,
 * together with the database record of the last install for this device and dial, decide whether
 * downloads are reused. dialJsonSubject replays the latest DialJsonBean, and device is resolved
 * once, on first use.
 */
package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.pelmenex.device_module.common.sql.TB_dial_choose
import com.pelmenex.device_module.device_setting.mtkdial.model.Data
import com.pelmenex.device_module.device_setting.mtkdial.model.DialJsonBean
import com.pelmenex.device_module.device_setting.mtkdial.model.DialModel
import com.pelmenex.device_module.device_setting.mtkdial.model.DownloadBean
import com.pelmenex.device_module.device_setting.mtkdial.model.DownloadType
import com.pelmenex.lib_common.base.BaseViewModel
import com.pelmenex.lib_common.utils.BleType
import com.pelmenex.lib_common.utils.PathUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.File

/** The dial market's view model: its data access, the current device and the pictures' download progress. */
class DialViewModel : BaseViewModel() {

    val dialModel = DialModel()

    /** The picture URL downloaded last. */
    var lastString: String? = null

    /**
     * BehaviorSubject keeps the last emitted value, so a subscriber that attaches late still
     * receives it at once.
     */
    val dialJsonSubject: BehaviorSubject<DialJsonBean> = BehaviorSubject.create()

    /**
     * DialViewModelDevice resolves this on the first read, and the result is cached for the view
     * model's life.
     */
    val device: String by lazy(DialViewModelDevice)

    /** Whether every picture is already in jsonPath, under the last segment of its URL. */
    fun isExistAllFile(jsonPath: String, imgs: List<String>): Boolean =
        imgs.all { File(jsonPath + it.substring(it.lastIndexOf("/") + 1)).exists() }

    /** The market's dials for the watch, each with the effect graph and editable flag of its JSON. */
    fun getDialList(): Observable<List<Data>> = dialModel.getDialData()
        .flatMap(DialViewModelFlattenData)
        .concatMap { data -> dialModel.getJsonData(data.config_url).map(DialViewModelEffectMerge(data)) }
        .toList()
        .flatMapObservable(DialViewModelWrapList)

    /**
     * What installs the dial: its pictures' pixels (customUrl, if any, in place of the first), then its two bins.
     * The files kept in the dial's folder are used when the dial was installed with this JSON's ts, else downloaded.
     */
    fun getDialPayload(data: Data, dialJson: DialJsonBean, customUrl: String?): Observable<List<DownloadBean>> {
        val jsonPath = PathUtils.getDialPath(data.dialId.toString(), BleType.MTK)
        // One stored-record stream feeds all three branches below, so each one checks the same
        // install record against dialJson's ts.
        val stored = dialModel.getDialIndexByDb(device, data.dialId).toObservable()
        // concat subscribes to the branches one after another, so toList gathers the picture
        // payload first, then mtk_1's bin, then mtk_2's bin.
        return Observable.concat(
            stored.flatMap(DialViewModelUploadTimeCheck(dialJson))
                .flatMap(DialViewModelJsonInfoLambda(dialJson, this, jsonPath, customUrl, dialJson)),
            getBinInfo(stored, dialJson, jsonPath, data.mtk_1),
            getBinInfo(stored, dialJson, jsonPath, data.mtk_2)
        ).toList().flatMapObservable(DialViewModelBinListWrapper).subscribeOn(Schedulers.io())
    }

    /**
     * A bin's local name is the last segment of its URL. For example, a url ending in /x/a.bin
     * maps to jsonPath + "a.bin", so jsonPath must end with a separator for the file to land
     * inside the folder.
     */
    private fun getBinInfo(stored: Observable<TB_dial_choose>, dialJson: DialJsonBean, jsonPath: String, url: String) =
        stored.flatMap(DialViewModelUploadTimeCheck(dialJson)).flatMap(DialViewModelBinInfoLambda(this,
            File(jsonPath + url.substring(url.lastIndexOf("/") + 1)), DownloadType.BIN, jsonPath, url))

    /** Records the dial installed on the watch as its current one, with the version (ts) of its files. */
    fun saveDial(data: Data, imageUrl: String, dialJson: DialJsonBean) =
        dialModel.saveDb(data.dialId, device, imageUrl, dialJson.ts)
}
