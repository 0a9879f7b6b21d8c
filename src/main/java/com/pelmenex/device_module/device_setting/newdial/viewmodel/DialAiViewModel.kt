/*
 * Builds AI watch-face previews for the current device and publishes them through bitmapSubject.
 * getAiDialList chains three downloads in order: the dial list, the bin command data, then the
 * background list. It then merges the cached element images with the user's palette colours. The
 * list, decoded bitmaps and command bytes are held in fields that each stage replaces and later
 * stages read. getImageUrl must be called first so the palette is set, and initData must be called
 * to seed the six send slots the merge step fills.
 */
package com.pelmenex.device_module.device_setting.newdial.viewmodel

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle

import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.LogUtils
import com.pelmenex.device_module.common.utils.JsonUtils
import com.pelmenex.device_module.device_setting.configure.DeviceUtils
import com.pelmenex.device_module.device_setting.newdial.model.BitmapCollection
import com.pelmenex.device_module.device_setting.newdial.model.BitmapType
import com.pelmenex.device_module.device_setting.newdial.model.DataAi
import com.pelmenex.device_module.device_setting.newdial.model.DataAiBg
import com.pelmenex.device_module.device_setting.newdial.model.PaletteColors
import com.pelmenex.device_module.device_setting.newdial.model.SendDialModel
import com.pelmenex.device_module.device_setting.newdial.model.net.DialAiApiModel
import com.pelmenex.device_module.device_setting.newdial.view.fragment.ChooseColorFragmentArgs
import com.pelmenex.device_module.device_setting.newdial.viewmodel.resp.DialAiBgResp
import com.pelmenex.device_module.device_setting.newdial.viewmodel.resp.DialAiBinResp
import com.pelmenex.device_module.device_setting.newdial.viewmodel.resp.DialAiListResp
import com.pelmenex.device_module.device_setting.newdial.viewmodel.resp.DialAiMergeImageResp
import com.pelmenex.device_module.device_setting.newdial.viewmodel.resp.ProgressListener
import com.pelmenex.lib_common.base.BaseViewModel
import com.pelmenex.lib_common.utils.PathUtils
import com.uber.autodispose.AutoDispose

import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DialAiViewModel : BaseViewModel(){

    var isInstallSuccess:Boolean = false

    var isDownloadFile:Boolean = false


    /**
     * Optional progress callback passed to every resource stage; it stays null until
     * setOnProgressListener is called.
     */
    private var listener: ProgressListener? = null

    /**
     * Colours parsed by getImageUrl, sorted from most to least populous; the merge stage only runs
     * once this is non-null.
     */
    private var paletteColors: MutableList<PaletteColors>? = null

    //按当前设备信息创建的ai表盘接口model
    private val dialAiModel: DialAiApiModel = DialAiApiModel(DeviceUtils.getDeviceInfo())

    //获取到的ai资源对象
    private val aiDataList: MutableList<DataAi> = ArrayList()

    //ai资源背景列表
    private val aiDataBgList: MutableList<DataAiBg> = ArrayList()


    /**
     * Decoded bitmaps per dial, in the same index order as aiDataList, so the merge stage can pair
     * each dial with its images.
     */
    private val elementBitmapList: MutableList<BitmapCollection> = ArrayList()


    //获取字体背景资源
    private val dialAiBgResp = DialAiBgResp(dialAiModel)

    //获取bin文件资源
    private val dialAiBinResp = DialAiBinResp(dialAiModel)

    //获取list资源
    private val dialAiListResp = DialAiListResp(dialAiModel)


    private val dialAiMergeImageResp = DialAiMergeImageResp()


    //数据结果返回, 所有工作完成,
    var bitmapSubject: BehaviorSubject<MutableList<SendDialModel>> = BehaviorSubject.create()


    /**
     * Six slots created by initData and handed to the merge stage, which fills them.
     */
    private var sendDialModelList: MutableList<SendDialModel> = ArrayList()

    /**
     * One list of command byte arrays per dial, as returned by the bin stage.
     */
    private var cmdBytesList:MutableList<List<ByteArray>> = ArrayList()

    /**
     * 获取list
     */
    @SuppressLint("CheckResult")
    fun getAiDialList(){
        // The stages run strictly in sequence: each flatMap starts only after the previous stage
        // has emitted, and later stages read fields written by earlier ones.
        dialAiListResp.getAiDialList(aiDataList,listener)
            .flatMap {
                LogUtils.i(it)

                aiDataList.clear()
                aiDataList.addAll(it)

                // Converts each dial's remote image paths into local material file paths, then
                // decodes them; this runs on the computation thread.
                val aiDataElementList: MutableList<List<String>> = getElementList(aiDataList)

                val bitmapCollectionList: MutableList<BitmapCollection> = getTransferMaterialList(aiDataElementList)
                elementBitmapList.clear()
                elementBitmapList.addAll(bitmapCollectionList)


                dialAiBinResp.getBinInfo(aiDataList, listener)

            }
            .flatMap{

                cmdBytesList.clear()
                cmdBytesList.addAll(it)

                dialAiBgResp.getAiDialBgList(aiDataBgList,listener)
            }
            .flatMap {
                // If paletteColors was never set, the let block yields null instead of an
                // observable, so getImageUrl must run before this chain.
                paletteColors?.let { it1 -> dialAiMergeImageResp.handleBitmapColorAndMergeBitmap(it1,sendDialModelList,elementBitmapList,cmdBytesList,listener,aiDataList) }
            }
            .subscribeOn(Schedulers.computation())
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({

                LogUtils.i("timer end2--- ${System.currentTimeMillis()}")
                listener?.onProgressFinish()
                bitmapSubject.onNext(it)
                // On both success and failure the list download is triggered afterwards, and on
                // failure subscribers receive an empty list so they are not left waiting.
                downloadListExpired()
            },{
                LogUtils.e("throwable--${it.message}")

                bitmapSubject.onNext(ArrayList())
                downloadListExpired()
            })

    }


    /**
     * 接收从fragment 传递来的图片颜色集合.
     */
    fun getImageUrl(bundle: Bundle) {
        val imageColors = ChooseColorFragmentArgs.fromBundle(bundle).imageColors

        // Any parsed list that is not null is kept, even an empty one; null is turned into an
        // immediate exception.
        paletteColors = JsonUtils.getListJson(imageColors, PaletteColors::class.java) as MutableList<PaletteColors>?


        if(paletteColors == null){
            //空指针...出问题了.
            throw NullPointerException()
        }

        val size = paletteColors?.size?:0
        if(size > 1){
            // Highest mPopulation first, so index 0 holds the dominant image colour.
            paletteColors?.sortByDescending { it.mPopulation }
        }
    }


    /**
     * 触发列表资源下载
     */
    @SuppressLint("CheckResult")
    private fun downloadListExpired(){
        dialAiListResp.downloadFile()
            .subscribeOn(Schedulers.computation())
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({ }, { })
    }

    fun initData(){
        sendDialModelList.clear()
        // Always produces exactly six entries; only the first is built with the argument 0, and
        // the rest use the default constructor.
        for(i in 0 until 6){
            if(i == 0){
                sendDialModelList.add(SendDialModel(0))
            }else{
                sendDialModelList.add(SendDialModel())
            }
        }
    }


    /**
     * 将已经转好格式，和已缓存的iamge转换成bitmap对象
     */
    private fun getTransferMaterialList(aiDataElementList:MutableList<List<String>>): MutableList<BitmapCollection> {
        val bitmapCollectionList = mutableListOf<BitmapCollection>()

        // The index links each path list back to aiDataList, so both lists must be in the same
        // order, which getElementList keeps.
        aiDataElementList.forEachIndexed { index, pathList ->
            var defaultBitmap:Bitmap?
            var bgBitmap:Bitmap?
            val elementBitmapList = mutableListOf<Bitmap>()
            val pathListArray:MutableList<String> = mutableListOf<String>()
            //时间
            if(aiDataList[index].timeStyle == 1){
                defaultBitmap = null
                bgBitmap = null
                pathList.forEach { imgPath->
                    if(imgPath.contains("default-effect")){
                        defaultBitmap = BitmapFactory.decodeFile(imgPath)
                    }else if(imgPath.contains("bg-1")){
                        bgBitmap = BitmapFactory.decodeFile(imgPath)
                    }else{
                        // Each element bitmap is added together with its path, so the two lists
                        // stay in step index by index.
                        elementBitmapList.add(BitmapFactory.decodeFile(imgPath))
                        pathListArray.add(imgPath)
                    }
                }
                // The !! requires a "default-effect" file that decodes; otherwise this throws, and
                // the Rx chain reports it as an error.
                bitmapCollectionList.add(BitmapCollection(defaultBitmap!!,bgBitmap, BitmapType.DIGITAL, pathListArray, elementBitmapList))

            }else{
                // Any other timeStyle is treated as a pointer (analogue) face, which has no
                // background bitmap.
                defaultBitmap = null
                pathList.forEach { imgPath->
                    if(imgPath.contains("default-effect")){
                        defaultBitmap = BitmapFactory.decodeFile(imgPath)
                    }else{
                        elementBitmapList.add(BitmapFactory.decodeFile(imgPath))
                        pathListArray.add(imgPath)
                    }
                }
                bitmapCollectionList.add(BitmapCollection(defaultBitmap!!,null, BitmapType.POINTER,pathListArray,elementBitmapList))
            }

        }
        return bitmapCollectionList
    }


    /**
     * 将path转为文件地址并返回
     */
    private fun getElementList(paths: List<DataAi>): MutableList<List<String>> {
        val aiDataElementList = mutableListOf<List<String>>()

        // One buffer is reused and cleared for each dial; each dial still gets its own result
        // list, originalImageUrl.
        val elementList = mutableListOf<String>()

        paths.forEach {
            elementList.clear()
            // The default-effect image comes first, followed by the dial's json image list.
            elementList.add(it.defaultEffectUrl)
            elementList.addAll(it.dialJsonBean!!.imgs)

            val originalImageUrl:MutableList<String> = mutableListOf()
            elementList.forEach { imgs ->
                val parentPathLastIndex: Int = imgs.lastIndexOf("/")
                // Keeps the last two path segments and appends them to the model's material
                // folder, e.g. "x/dir/img.png" gives "/dir/img.png" (the second lastIndexOf starts
                // just before the final "/").
                val path = PathUtils.getDialAiMaterialPath(DeviceUtils.getDeviceInfo().model).absolutePath+imgs.substring(imgs.lastIndexOf("/",parentPathLastIndex-1))
                originalImageUrl.add(path)
            }
            aiDataElementList.add(originalImageUrl)
        }
        return aiDataElementList
    }



    fun setOnProgressListener(listener: ProgressListener) {
        this.listener = listener
    }


    /**
     * 将封面bitmap 存储到本地文件中
     */
    fun saveCoverFile(bitmap: Bitmap) {
        // Runs on the IO dispatcher so the bitmap encoding and file write stay off the main
        // thread. Because it is tied to viewModelScope, the write is cancelled if the ViewModel is
        // cleared.
        viewModelScope.launch (Dispatchers.IO){
            FileIOUtils.writeFileFromBytesByChannel(PathUtils.getLastAiPhotoPath().absolutePath+"/cover.jpg",ConvertUtils.bitmap2Bytes(bitmap),true)
        }
    }

}
