/*
 * Publishes the dial editing screen's state through three BehaviorSubjects: the dial itself with
 * its image and choose flags, install progress, and the background choice with its edit and error
 * flags. Most change methods modify the object the subject already holds and then emit that same
 * instance again, so subscribers see one shared mutable object. initName must run first, because
 * setHeadBitmap, changeProgress and changeProgressText read the current value with !! and throw if
 * the subject is still empty.
 */
package com.pelmenex.device_module.device_setting.newdial.contact

import android.graphics.Bitmap

import com.pelmenex.device_module.device_setting.newdial.data.DialChooseData
import com.pelmenex.device_module.device_setting.newdial.data.DialFreeBgData
import com.pelmenex.device_module.device_setting.newdial.data.DialFreeData
import com.pelmenex.device_module.device_setting.newdial.data.DialProgressData
import com.pelmenex.lib_common.base.AutoDisposeViewModel

import io.reactivex.subjects.BehaviorSubject

class DialFreeViewModel : AutoDisposeViewModel() {

    var dialSubject = BehaviorSubject.create<DialFreeData>()
    var progressSubject = BehaviorSubject.create<DialProgressData>()
    var dialInitSubject = BehaviorSubject.create<DialFreeBgData>()

    /**
     * Only the text before the first "_" becomes the dial name, so "Sport_02" gives "Sport" and a
     * name without "_" is used whole. The id is always 1, and the progress data keeps the full
     * name.
     */
    fun initName(name: String, content: String){
        val list = name.split("_")
        dialSubject.onNext(DialFreeData(list[0], content, 1))
        progressSubject.onNext(DialProgressData(name))
    }

    /**
     * Clears all three choose flags along with setting the image, so needChoose() then returns
     * false.
     */
    fun setHeadBitmap(bitmap: Bitmap) {
        dialSubject.value!!.headBitmap = bitmap
        dialSubject.value!!.pointChoose = false
        dialSubject.value!!.scaleChoose = false
        dialSubject.value!!.colorChoose = false
        dialSubject.onNext(dialSubject.value!!)
    }

    /**
     * Copies fields onto the held instance instead of replacing it, so the dial name, introduction
     * and id stay as set by initName.
     */
    fun setHeadBitmap(freeData: DialFreeData) {
        dialSubject.value!!.headBitmap = freeData.headBitmap
        dialSubject.value!!.pointChoose = freeData.pointChoose
        dialSubject.value!!.scaleChoose = freeData.scaleChoose
        dialSubject.value!!.colorChoose = freeData.colorChoose
        dialSubject.value!!.isSdImage = freeData.isSdImage
        dialSubject.value!!.bgUrl = freeData.bgUrl
        dialSubject.value!!.hasCompressErrorType = freeData.hasCompressErrorType
        dialSubject.onNext(dialSubject.value!!)
    }

    fun changeProgress(progress: Int) {
        progressSubject.value!!.progress = progress
        progressSubject.onNext(progressSubject.value!!)
    }

    fun changeProgressText(status: Int) {
        progressSubject.value!!.statusInt = status
        progressSubject.onNext(progressSubject.value!!)
    }

    fun changeCanEdit(canEdit: Boolean, chooseData: DialChooseData) {
        dialInitSubject.onNext(DialFreeBgData(canEdit, chooseData))
        if (dialInitSubject.value == null) {
            dialInitSubject.onNext(DialFreeBgData(canEdit, chooseData))
        } else {
            dialInitSubject.value!!.canEdit = canEdit
            dialInitSubject.value!!.chooseData = chooseData
        }
    }

    /**
     * If nothing has been emitted yet, a placeholder that cannot be edited and has an empty choice
     * carries the error flag to subscribers.
     */
    fun changeNetError(){
        if (dialInitSubject.value == null){
            val data = DialFreeBgData(false, DialChooseData())
            data.hasError = true
            dialInitSubject.onNext(data)
        } else {
            dialInitSubject.value!!.hasError = true
            dialInitSubject.onNext(dialInitSubject.value!!)
        }
    }
}
