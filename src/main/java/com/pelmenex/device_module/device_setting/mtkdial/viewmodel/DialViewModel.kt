package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.pelmenex.device_module.device_setting.mtkdial.model.DialJsonBean
import com.pelmenex.device_module.device_setting.mtkdial.model.DialModel
import com.pelmenex.lib_common.base.BaseViewModel
import io.reactivex.subjects.BehaviorSubject
import java.io.File

/** The dial market's view model: its data access, the current device and the pictures' download progress. */
class DialViewModel : BaseViewModel() {

    val dialModel = DialModel()

    /** The picture URL downloaded last. */
    var lastString: String? = null

    val dialJsonSubject: BehaviorSubject<DialJsonBean> = BehaviorSubject.create()

    val device: String by lazy(DialViewModelDevice)

    /** Whether every picture is already in jsonPath, under the last segment of its URL. */
    fun isExistAllFile(jsonPath: String, imgs: List<String>): Boolean =
        imgs.all { File(jsonPath + it.substring(it.lastIndexOf("/") + 1)).exists() }
}
