/*
 * Customises a watch face and installs it on the connected band. It loads the dial's JSON
 * description and restores the user's last choice. It rebuilds preview bitmaps as the user picks a
 * background, scale, pointer or colour. On install it downloads the element images and bin files,
 * packs them into one byte array and passes that to dialImpl. Background, scale, pointer and head
 * bitmaps, chooseData and mDialJsonBean are written on io threads and read on the main thread.
 * viewModel must be assigned and initData called before initEvent or any install, because
 * dataCustom and dialPath are lateinit.
 */
package com.pelmenex.device_module.device_setting.newdial.contact

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper

import com.blankj.utilcode.util.FileIOUtils
import com.bumptech.glide.Glide
import com.pelmenex.awlog.AwLog
import com.pelmenex.ble_module.model.dial.DialWriteModel
import com.pelmenex.ble_module.proto.ble.ProtoBle
import com.pelmenex.ble_module.task.ThreadExecutorManager
import com.pelmenex.ble_module.utils.Util
import com.pelmenex.data_link.utils.AppConfigUtil
import com.pelmenex.device_module.R
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.device_module.common.Bluetooth.sync.proto.ProtoBufUpdate
import com.pelmenex.device_module.common.sql.TbDialChooseBiz
import com.pelmenex.device_module.common.utils.ContextUtil
import com.pelmenex.device_module.common.utils.JsonUtils
import com.pelmenex.device_module.device_firmware_upgrade.dialog.ShowCloseBleDialog
import com.pelmenex.device_module.device_setting.mtkdial.model.DialJsonBean
import com.pelmenex.device_module.device_setting.mtkdial.model.DialModel
import com.pelmenex.device_module.device_setting.newdial.data.DialChooseData
import com.pelmenex.device_module.device_setting.newdial.data.DialFilePathData
import com.pelmenex.device_module.device_setting.newdial.data.DialFreeData
import com.pelmenex.device_module.device_setting.newdial.data.DialProgressData
import com.pelmenex.device_module.device_setting.newdial.model.DataCustom
import com.pelmenex.device_module.device_setting.newdial.model.DialFreeModel
import com.pelmenex.device_module.device_setting.newdial.model.Mark
import com.pelmenex.device_module.device_setting.newdial.view.DialFreeActivity
import com.pelmenex.device_module.device_setting.newdial.viewmodel.resp.MtkParseCmd
import com.pelmenex.lib_common.file.FileUtils
import com.pelmenex.lib_common.images.ImageUtils
import com.pelmenex.lib_common.toast.CustomAnimToast
import com.pelmenex.lib_common.utils.BitmapUtils
import com.pelmenex.lib_common.utils.BleType
import com.pelmenex.lib_common.utils.ElementBitmapModel
import com.pelmenex.lib_common.utils.PathUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

/**
 * Receives write progress and stop reports through the IBaseDialContact.IBaseDialProgress
 * overrides. It holds the activity only weakly, so the activity getter works only until onDestroy
 * clears the reference.
 */
class DialFreePresenter(activity: DialFreeActivity) : IBaseDialContact.IBaseDialProgress {

    /**
     * Assigned from outside; every progress, text and preview update goes through it, so it must
     * be set before the first call that reports anything.
     */
    lateinit var viewModel: DialFreeViewModel
    /**
     * True from the start of an install until writeDialHasStop runs, whatever the stop reason.
     */
    var writingDial = false
    /**
     * Cached device id. It keys the database rows and the per-device free dial folder.
     */
    var device = ""
    //本地表盘背景图
    var backgroundBitmap: Bitmap? = null
    //刻度资源图
    var scaleBitmap: Bitmap? = null
    //指针资源图
    var pointBitmap: Bitmap? = null
    /**
     * The needle whose style and hour, minute and second colours are used to rewrite the MTK bin
     * in sendDialToDevice; null until a pointer is chosen, restored or defaulted.
     */
    private var pointMark: Mark? = null
    //背景和刻度合成的表盘图
    var headBitmap: Bitmap? = null
    //展示用的完整表盘，和headBitmap不同，它是合成所有背景元素的最终图片，而headBitmap只是前两个元素
    var mShowHeadBitmap: Bitmap? = null
    //推荐表盘的数据
    lateinit var dataCustom: DataCustom
    var headUrl = ""
    //表盘文件下载路径
    lateinit var dialPath: String
    val bitmapMap = mutableMapOf<String, Bitmap>()
    //所有的根路径的图片
    val allImagePathList = mutableListOf<String>()
    //表盘从网络上获取的json数据
    var mDialJsonBean: DialJsonBean? = null

    /**
     * Set from the result of saveOneDialDataDb. While true, getDialAllPath empties dialPath so
     * every image is downloaded again; cleared once packing starts so a retry reuses the files.
     */
    var hasChangeTs = true //是否更换了Ts ———>用过清除数据，重新下载

    /**
     * Supplies the JSON fetch and the single-file downloads used by both download chains.
     */
    val dialModel = DialModel()
    //bin文件缓存集合，主要是用于记录网络下载的缓存地址
    var binList = mutableListOf<DialFilePathData>()
    /**
     * Raw bin contents in the same order as binList. sendDialToDevice requires index 0 to exist.
     */
    private var sendBinList = mutableListOf<ByteArray>()
    /**
     * Default dial size, replaced by initData; it sizes colour bitmaps, Glide loads, cropping and
     * SD image scaling.
     */
    private var bitmapWidth = 320
    private var bitmapHeight = 360
    //上次用户选择的元素
    val chooseData = DialChooseData()
    /**
     * Main-thread handler, so the timeout runnable and its UI calls run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val timeOutRunnable = TimeOutRunnable()
    /**
     * Keeps the close-Bluetooth dialog to at most one showing per presenter.
     */
    var hasShowBleClose = false
    /**
     * Step counter for download progress, reset at the start of each image download chain.
     */
    var nowDownloadCount = 0
    private var activityWeakReference: WeakReference<DialFreeActivity>
    /**
     * Time of the last handled success, used to ignore a repeated success within 2000 ms.
     */
    var okTime = 0L
    /**
     * Maps an original image path or URL to its compressed local copy, so reselecting the same
     * background reuses the compressed file.
     */
    val compressMap = mutableMapOf<String, String>()

    /**
     * Milliseconds without a progress report before the write is treated as failed; raised to
     * 40000 when the executor reports no MTU and not lowered again.
     */
    var timeOutTimes = 20000L
    /**
     * True after a handled success; set back to false when setDialToDevice returns true.
     */
    var hasSet = false
    /**
     * Background path saved on the last success; deleteNoUseFile keeps this file.
     */
    var saveTbUrl: String? = null
    /**
     * Set in initEvent to whether the dial has needles; it gates the MTK bin rewrite.
     */
    private var needChangeBin = false
    /**
     * Once true, loadUrlToBitmap returns null instead of starting a Glide load.
     */
    var hasDestroy = false

    /**
     * Chosen once at construction: MTK when BluetoothOperation reports MTK, otherwise PROTO_BUF.
     */
    var bleType: BleType
    val activity: DialFreeActivity
        get() = activityWeakReference.get()!!

    var dialImpl: BaseDialImpl

    /**
     * Reads the device, picks the transport, and builds dialImpl for that transport before passing
     * this presenter to it.
     */
    init {
        device = ContextUtil.getCacheDevice()
        bleType = if (BluetoothOperation.isMtk()) {
            BleType.MTK
        } else {
            BleType.PROTO_BUF
        }
        activityWeakReference = WeakReference(activity)
        dialImpl = BaseDialImpl(bleType)
        dialImpl.onSetDialInit(this)
    }

    /**
     * Returns false only when no background bitmap exists and markList is non-empty. For example,
     * a recommended dial with no marks returns true with no background, and any dial returns true
     * once a background is set.
     */
    fun canSetDial(): Boolean {
        //canSetDial推荐表盘无元素，可以直接设置
        if (backgroundBitmap == null) {
            if (dataCustom.markList.isNullOrEmpty()) {
                return true
            }
            return false
        }
        return true
    }

    /**
     * Captures the dial size and download folder, then lists the bins for the transport: two
     * entries on MTK, one on protobuf. Type 0 marks a bin entry; getDialAllPath uses type 1 for
     * images.
     */
    fun initData(dataCustom: DataCustom) {
        this.dataCustom = dataCustom
        bitmapWidth = dataCustom.width
        bitmapHeight = dataCustom.height
        dialPath = PathUtils.getDialFreeNetPath(dataCustom.name, bleType)

        if (bleType == BleType.MTK) {
            // When the transport's bin field is empty, binList is left as it was.
            if (!dataCustom.mtk_1.isNullOrEmpty()) {
                binList.clear()
                binList.add(DialFilePathData(0, dataCustom.mtk_1))
                binList.add(DialFilePathData(0, dataCustom.mtk_2))
            }
        } else if (bleType == BleType.PROTO_BUF) {
            if (!dataCustom.proto.isNullOrEmpty()) {
                binList.clear()
                binList.add(DialFilePathData(0, dataCustom.proto))
            }
        }

    }


    /**
     * Shows the downloading text first, then runs the same chain as beginDigitalDial.
     */
    fun beginInstallDial(configJson: String) {
        writingDial = true
        viewModel.changeProgressText(DialProgressData.DOWNLOADING)
        beginDigitalDial(configJson)
    }


    /**
     * The chain runs in this order: images are downloaded, then bins, then the images are packed
     * on an io thread, and finally the bytes are sent from the main thread. Any error along the
     * way ends the install as UNKOWN_ERROR. configJson is fetched only while mDialJsonBean is
     * still null.
     */
    fun beginDigitalDial(configJson: String) {
        writingDial = true
        Observable.just(configJson)
            .flatMap {
                getDialAllPath(configJson)
            }
            .flatMap {
                getBinPath(binList, it)
            }
            .observeOn(Schedulers.io())
            .map {
                hasChangeTs = false
                viewModel.changeProgressText(DialProgressData.INSTALLING)
                viewModel.changeProgress(0)
                filePathToByteArray(it)

            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                sendDialToDevice(it)
            }, {
                writeDialHasStop(DialWriteStopType.UNKOWN_ERROR)
                AwLog.i("GuanFengJun", "表盘安装失败了o ------")
                it.printStackTrace()
            })

    }


    /**
     * Arms the timeout before the write starts; each onProgress re-arms it. Requires sendBinList
     * to hold at least one bin, that is, a non-empty binList.
     */
    private fun sendDialToDevice(byteArray: ByteArray) {
        if (!ThreadExecutorManager.getInstance().canMtu) {
            timeOutTimes = 40000
        }
        handler.postDelayed(timeOutRunnable, timeOutTimes)
        val model = DialWriteModel(bleType, dataCustom.dialId)
        AwLog.i("GuanFengJun", "发送的配置: $needChangeBin - ${sendBinList[0].size}")
        // On MTK with needles and a known pointer, the first bin is rebuilt from the pointer
        // style, the dial size and the three needle colours. Color.parseColor throws
        // IllegalArgumentException on a malformed colour string, after the timeout has already
        // been posted.
        if (needChangeBin && pointMark != null && bleType == BleType.MTK) {
            model.binByte1 = MtkParseCmd.parseDialCmd(
                sendBinList[0],
                pointMark!!.style,
                bitmapWidth,
                bitmapHeight,
                Color.parseColor(pointMark!!.hcolor.trim()),
                Color.parseColor(pointMark!!.mcolor.trim()),
                Color.parseColor(pointMark!!.scolor.trim())
            )
        } else {
            model.binByte1 = sendBinList[0]
        }
        // Only the MTK list carries a second bin.
        if (sendBinList.size > 1) {
            model.binByte2 = sendBinList[1]
        }

        if (dialImpl.setDialToDevice(byteArray, model)) {
            hasSet = false
        }
    }

    /**
     * 获取转换成bin之后的文件
     *
     */
    private fun getBinPath(
        urlList: MutableList<DialFilePathData>,
        itList: MutableList<String>
    ): Observable<MutableList<String>> {
        // Downloads each bin into dialPath one at a time. concatMap keeps the order, so
        // sendBinList indexes match binList. MTK files are hex text decoded to bytes, while other
        // files are read as raw bytes. The image path list passed in is emitted unchanged so the
        // caller continues with it.
        return Observable.fromIterable(urlList)
            .subscribeOn(Schedulers.io())
            .concatMap {
                changeProgressDownModel()
                dialModel.downloadFileFromPath(dialPath, it.fileString)
            }
            .toList()
            .flatMapObservable {
                // One extra progress step after all bins have arrived.
                changeProgressDownModel()
                sendBinList.clear()
                if (bleType == BleType.MTK) {
                    it.forEach { filePath ->
                        sendBinList.add(
                            Util.hexToBytes(
                                FileIOUtils.readFile2String(
                                    filePath
                                )
                            )
                        )
                    }
                } else {
                    it.forEach { filePath ->
                        sendBinList.add(com.pelmenex.lib_common.file.FileIOUtils.readFile2BytesByMap(filePath))
                    }
                }
                AwLog.i("GuanFengJun", "bin文件下载成功")

                Observable.fromArray(itList)
            }
    }


    /**
     * Uses the JSON stored in the database when it has images, otherwise fetches config_url, then
     * saves it and records whether the timestamp changed. There is no observeOn, so the success
     * branch and initHeadBitmap run off the main thread.
     */
    fun getDialCanEdit(dataCustom: DataCustom) {
        //获取到json
        Observable.just(dataCustom)
            .subscribeOn(Schedulers.io())
            .flatMap {
                val tbData = TbDialChooseBiz().getTbDialJsonBean(device, it.name)
                if (tbData.imgs.isNullOrEmpty()) {
                    dialModel.getJsonData(dataCustom.config_url)
                } else {
                    Observable.just(tbData)
                }
            }
            .map {
                hasChangeTs =
                    TbDialChooseBiz().saveOneDialDataDb(device, dataCustom, it, it.ts)
                it
            }
            .subscribe({
                mDialJsonBean = it
                initHeadBitmap(mDialJsonBean!!)
            }, {
                viewModel.changeNetError()
                it.printStackTrace()
            })

    }

    /**
     * If a saved choice exists, its bitmaps are reloaded on io and the preview is composited on
     * the main thread; otherwise the UI gets an empty choice. Editable counts as true above 0.1.
     */
    private fun initHeadBitmap(dialJsonBean: DialJsonBean) {

        //从sql中读取最后一次的更改
        val dialChooseData = TbDialChooseBiz().getChooseData(dataCustom.name,device)
        if (dialChooseData != null) {
            AwLog.i("GuanFengJun", "自定义图片的更改- ${mDialJsonBean!!.editable}")
            viewModel.changeCanEdit(mDialJsonBean!!.editable > 0.1, dialChooseData)
            //加载最后一次的bitmap到指定的成员变量上
            val bitmapObserve = Observable.create<String> {
                val bgUrl = dialChooseData.bgUrl
                if (!bgUrl.isNullOrEmpty() && File(bgUrl).exists()) {
                    backgroundBitmap = loadUrlToBitmap(bgUrl)
                }
                if (!dialChooseData.pointUrl.isNullOrEmpty()) {
                    pointBitmap = loadUrlToBitmap(dialChooseData.pointUrl)
                    // needleList must be non-null whenever a pointer URL was saved. If no needle
                    // matches the saved name, pointMark keeps its previous value.
                    for (mark in dataCustom.needleList!!) {
                        if (mark.name == dialChooseData.pointName) {
                            pointMark = mark
                            break
                        }
                    }
                }
                if (!dialChooseData.scaleUrl.isNullOrEmpty()) {
                    scaleBitmap = loadUrlToBitmap(dialChooseData.scaleUrl)
                }
                //使用上一次的颜色
                if (!dialChooseData.color.isNullOrEmpty()) {
                    backgroundBitmap =
                        createColorBitmap(Color.parseColor(dialChooseData.color))
                }
                it.onNext("ok")
            }
            // The bitmaps load on the io thread; compositeHeadBitmap runs on the main thread.
            bitmapObserve.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    AwLog.i(
                        "GuanFengJun",
                        "真的叫刷新了ui啊 ${pointBitmap == null}"
                    )
                    compositeHeadBitmap(DialFreeData())
                }, {
                    it.printStackTrace()
                })
        } else {
            AwLog.i("GuanFengJun", "自定义图片的更改- ${mDialJsonBean!!.editable > 0.1}")
            viewModel.changeCanEdit(mDialJsonBean!!.editable > 0.1, DialChooseData())

        }
    }


    /**
     * Reuses mDialJsonBean when present, empties dialPath when hasChangeTs is set, then downloads
     * every entry of imgs in order. It emits one list of local paths; index 0 is the background
     * slot that filePathToByteArray may replace.
     */
    fun getDialAllPath(configJson: String): Observable<MutableList<String>> {
        return Observable.just(configJson)
            .subscribeOn(Schedulers.io())
            .flatMap {
                if (mDialJsonBean == null) {
                    dialModel.getJsonData(configJson)
                } else {
                    AwLog.e("GuanFengJun", "json bean 已经获取成功了哦")
                    Observable.just(mDialJsonBean)
                }
            }
            .flatMap {
                AwLog.i("GuanFengJun", it)
                mDialJsonBean = it
                if (hasChangeTs) {
                    FileUtils.deleteAllInDir(dialPath)
                }
                nowDownloadCount = 0
                val fileDataList = mutableListOf<DialFilePathData>()
                it.imgs.forEach { url ->
                    fileDataList.add(DialFilePathData(1, url))
                }
                Observable.fromIterable(fileDataList)
            }
            .concatMap {
                changeProgressDownModel()
                dialModel.downloadFileFromPath(dialPath, it.fileString)
            }
            .toList()
            .flatMapObservable {
                changeProgressDownModel()
                Observable.fromArray(it)
            }

    }

    /**
     * Progress is 100 times the count, integer-divided by the number of images plus bins. With 3
     * images and 2 bins the steps give 0, 20, 40, 60, then 80, 100 and 120; the cap holds the last
     * at 100. If both lists are empty the division throws ArithmeticException.
     */
    private fun changeProgressDownModel() {
        val progress = 100 * nowDownloadCount / (mDialJsonBean!!.imgs.size + binList.size)
        viewModel.changeProgress(progress.coerceAtMost(100))
        nowDownloadCount++
    }

    /**
     * Replaces pathList[0] with the chosen background, then packs every path: PNG bytes on MTK,
     * pixel data otherwise. pathList must be non-empty wherever index 0 is replaced.
     */
    private fun filePathToByteArray(pathList: MutableList<String>): ByteArray {
        if (headBitmap != null) {
            var cHeadBitmap = headBitmap!!
            // Crops from the top-left corner; a 400x400 head on a 320x360 dial keeps the region
            // from 0,0 to 320,360.
            if (cHeadBitmap.width > bitmapWidth || cHeadBitmap.height > bitmapHeight) {
                cHeadBitmap = Bitmap.createBitmap(
                    headBitmap!!,
                    0,
                    0,
                    bitmapWidth,
                    bitmapHeight,
                    null,
                    false
                )
            }
            //如果图片是一个SD卡的图片，且没有叠加其他元素，则上传自定义的到硬件即可
            val chooseBgUrl = chooseData.bgUrl
            var useChooseBg = false
            // The user's own local image is uploaded as-is unless it came from a URL or the dial
            // has both marks and grid backgrounds; those cases fall through to the composited
            // head.
            when {
                chooseBgUrl == null -> useChooseBg = false
                //需要做一个区分，在线定制的不用上传，直接使用本地最上层
                chooseBgUrl.startsWith("http") -> useChooseBg = false
                //需要判断一下刻度和宫格是否为空，都不为空，则需要合成新的
                !dataCustom.markList.isNullOrEmpty() && (!dataCustom.bndList.isNullOrEmpty()) -> useChooseBg =
                    false
                else -> {
                    pathList.removeAt(0)
                    pathList.add(0, chooseBgUrl)
                    useChooseBg = true
                }
            }

            if (!useChooseBg) {
                // Saves the composited background under a timestamped name, compresses it for this
                // device, and puts the result in slot 0.
                val savePath = StringBuffer()
                    .append(AppConfigUtil.getBaseSdPath())
                    .append("/Zeroner/iwownfit/dial/").append("dial_bg")
                    .append(System.currentTimeMillis()).toString()
                ImageUtils.saveImageToSD(savePath, cHeadBitmap, 100)

                val resultPath: String = com.pelmenex.lib_common.file.FileIOUtils.compressChoosePng(savePath, device)

                pathList.removeAt(0)
                pathList.add(0, resultPath)
            }

            if (bleType == BleType.MTK) {
                return Util.makeAllPictureToPngByte(pathList)
            } else {
                return Util.getPicturePixel(pathList)
            }
        } else if (chooseData.bgUrl != null) {
            val chooseBgUrl = chooseData.bgUrl
            if (!chooseBgUrl!!.startsWith("http")) {
                pathList.removeAt(0)
                pathList.add(0, chooseBgUrl)
            }
        }
        return if (bleType == BleType.MTK) {
            Util.makeAllPictureToPngByte(pathList)
        } else {
            Util.getPicturePixel(pathList)
        }
    }

    /**
     * Must run after initData, since it reads dataCustom and starts the JSON load that fills
     * mDialJsonBean.
     */
    fun initEvent(name: String, content: String) {
        viewModel.initName(name, content)

        if (!dataCustom.needleList.isNullOrEmpty()) {
            needChangeBin = true
        } else {
            needChangeBin = false
        }
        getDialCanEdit(dataCustom)

    }

    /**
     * Each report restarts the countdown, so the timeout measures silence between reports rather
     * than total write time.
     */
    override fun onProgress(type: ProgressType, progress: Int) {
        viewModel.changeProgress(progress)
        handler.removeCallbacks(timeOutRunnable)
        handler.postDelayed(timeOutRunnable, timeOutTimes)
    }

    override fun onDownloadStart() {

    }

    override fun onDownloadFinish() {

    }

    /**
     * Fires on the main thread after timeOutTimes ms without progress. It stops the write in
     * dialImpl and reports UNKOWN_ERROR.
     */
    inner class TimeOutRunnable : Runnable {
        override fun run() {
            dialImpl.stopWriteError()
            writeDialHasStop(DialWriteStopType.UNKOWN_ERROR)
        }
    }

    /**
     * Every stop clears writingDial and the pending timeout first. A SUCCESS arriving within 2000
     * ms of the last handled one is ignored completely, including the save. A disconnect on
     * protobuf, while ProtoBle reports isByteBig20, also shows the close-Bluetooth dialog once.
     */
    override fun writeDialHasStop(stopType: DialWriteStopType) {
        writingDial = false
        handler.removeCallbacks(timeOutRunnable)
        when (stopType) {
            DialWriteStopType.SYNC -> {
                viewModel.changeProgressText(DialProgressData.INSTALL)
                CustomAnimToast.makeText(
                    activity,
                    activity.getString(R.string.device_module_sync_now), false
                )
            }
            DialWriteStopType.SUCCESS -> {
                if (System.currentTimeMillis() - okTime > 2000) {
                    CustomAnimToast.makeText(
                        activity,
                        activity.getString(R.string.dial_install_success_text), true
                    )
                    okTime = System.currentTimeMillis()
                    hasSet = true
                    saveDialOkData()
                    viewModel.changeProgressText(DialProgressData.INSTALL_OK)
                }
            }
            DialWriteStopType.BLE_DISCONNECT -> {
                ProtoBufUpdate.getInstance().stopWriteDial()
                CustomAnimToast.makeText(
                    activity,
                    activity.getString(R.string.dial_install_device_break), false
                )
                viewModel.changeProgressText(DialProgressData.INSTALL)

                if (bleType == BleType.PROTO_BUF && ProtoBle.getInstance().isByteBig20) {
                    showNeedCloseDialog()
                }
            }
            else -> {
                ProtoBufUpdate.getInstance().stopWriteDial()
                CustomAnimToast.makeText(
                    activity,
                    activity.getString(R.string.dial_install_error), false
                )
                viewModel.changeProgressText(DialProgressData.INSTALL)
            }
        }

    }

    private fun showNeedCloseDialog() {
        if (!hasShowBleClose) {
            hasShowBleClose = true
            val showCloseBleDialog = ShowCloseBleDialog()
            showCloseBleDialog.showDialog(activity)
            showCloseBleDialog.setTextMsg(activity.getString(R.string.write_long_error))
        }

    }


    /**
     * 存储完整的数据，下次进入用
     */
    private fun saveDialOkData() {
        val biz = TbDialChooseBiz()
        saveTbUrl = chooseData.bgUrl
        biz.saveOneTb(
            dataCustom.name,
            chooseData.bgUrl,
            device,
            mDialJsonBean!!.ts,
            JsonUtils.toJson(chooseData)
        )
    }

    /**
     * 当选中某个item的回调
     */
    fun imgClickBack(type: String, mark: Mark) {
        val imgUrl = mark.img_url
        if (type == DialFreeModel.ELEMENT_BG) {
            chooseData.bgName = mark.name
            if (compressMap.containsKey(mark.img_url)) {
                chooseData.bgUrl = compressMap.getValue(mark.img_url)
            } else {
                chooseData.bgUrl = mark.img_url
            }

            // The source type follows the original mark URL, not the compressed path that may have
            // been stored.
            if (mark.img_url.startsWith("http")) {
                chooseData.bgType = DialChooseData.NAME
            } else {
                chooseData.bgType = DialChooseData.PATH
            }

            //模拟合成headView
            compositeSdHeadBitmap(imgUrl, false)
        } else if (type == DialFreeModel.ELEMENT_BG_OPTIONAL) {//宫格
            chooseData.bgType = DialChooseData.PATH
        } else if (type == DialFreeModel.ELEMENT_SCALE) {//刻度
            Observable.create<DialFreeData> {
                scaleBitmap = loadUrlToBitmap(imgUrl)
                val dialFreeData = DialFreeData()
                chooseFirstMap(dialFreeData)
                it.onNext(dialFreeData)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    chooseData.scaleName = mark.name
                    chooseData.scaleUrl = mark.img_url
                    compositeHeadBitmap(it)
                }, {})
        } else if (type == DialFreeModel.ELEMENT_POINTER) {//指针
            pointMark = mark
            Observable.create<DialFreeData> {
                pointBitmap = loadUrlToBitmap(imgUrl)
                val dialFreeData = DialFreeData()
                chooseFirstMap(dialFreeData)
                it.onNext(dialFreeData)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    chooseData.pointName = mark.name
                    chooseData.pointUrl = mark.img_url
                    compositeHeadBitmap(it)
                }, {})
        } else if (type == DialFreeModel.ELEMENT_COLOR) {
            Observable.create<DialFreeData> {
                // img_url holds a decimal colour int, and parseInt throws NumberFormatException
                // otherwise. The stored form drops alpha: -16776961 (0xFF0000FF) becomes
                // "#0000FF".
                val color = Integer.parseInt(mark.img_url)
                chooseData.color = String.format("#%06X", 0xFFFFFF and color)
                backgroundBitmap = createColorBitmap(Integer.parseInt(mark.img_url))
                val dialFreeData = DialFreeData()
                chooseFirstMap(dialFreeData)
                it.onNext(dialFreeData)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    compositeHeadBitmap(it)
                }, {})
        }
    }


    /**
     * Only records the SD path. compositeSdHeadBitmap needs chooseData.bgUrl set this way before
     * compressing, because it uses it as the compressMap key.
     */
    fun addSdImgToChoose(path: String) {
        chooseData.bgType = DialChooseData.PATH
        chooseData.bgUrl = path
    }

    fun addSdImgName(name: String) {
        chooseData.bgName = name
    }


    /**
     * Runs on an io thread because loadUrlToBitmap blocks. It fills each missing pointer, scale or
     * background with the first entry of its list and flags the defaulted ones in freeData. As a
     * last fallback for the background, it uses the first JSON image only when that URL contains
     * "bg-1".
     */
    private fun chooseFirstMap(freeData: DialFreeData) {
        if (pointBitmap == null) {
            if (!dataCustom.needleList.isNullOrEmpty()) {
                pointBitmap = loadUrlToBitmap(dataCustom.needleList!![0].img_url)
                pointMark = dataCustom.needleList!![0]
                chooseData.pointName = dataCustom.needleList!![0].name
                chooseData.pointUrl = dataCustom.needleList!![0].img_url
                freeData.pointChoose = true
            }
        }
        if (scaleBitmap == null) {
            if (!dataCustom.markList.isNullOrEmpty()) {
                scaleBitmap = loadUrlToBitmap(dataCustom.markList!![0].img_url)
                chooseData.scaleName = dataCustom.markList!![0].name
                chooseData.scaleUrl = dataCustom.markList!![0].img_url
                freeData.scaleChoose = true
            }
        }
        if (backgroundBitmap == null) {
            if (!dataCustom.bnd_color_list.isNullOrEmpty()) {
                backgroundBitmap =
                    createColorBitmap(Color.parseColor(dataCustom.bnd_color_list!![0].rgb))
                chooseData.color = dataCustom.bnd_color_list!![0].rgb
                freeData.colorChoose = true
            }
        }
        if (backgroundBitmap == null) {
            if (!mDialJsonBean!!.imgs.isNullOrEmpty()) {
                if (mDialJsonBean!!.imgs[0].contains("bg-1")) {
                    backgroundBitmap = loadUrlToBitmap(mDialJsonBean!!.imgs[0])
                }
            }
        }
    }


    /**
     * 不需要压缩时直接载入图片(已有压缩后的地址则优先使用)，
     * 需要压缩时将SD卡图片缩放、保存并压缩后再合成
     */
    fun compositeSdHeadBitmap(uriOrPath: String, needCompress: Boolean) {
        Observable.create<DialFreeData> {
            val freeData = DialFreeData()
            if (!needCompress) {
                //如果已经有本地压缩后的地址，则使用压缩后的地址
                val urlPath =
                    if (compressMap.containsKey(uriOrPath)) compressMap.getValue(
                        uriOrPath
                    ) else uriOrPath
                headBitmap = loadUrlToBitmap(urlPath)
                backgroundBitmap = headBitmap
            } else {//sd 卡中需要压缩
                val oldBitmap = BitmapFactory.decodeFile(uriOrPath)

                val width = oldBitmap.width
                val height = oldBitmap.height

                // Both sides must be at least half the dial size; on a 320x360 dial that means
                // 160x180 or larger.
                if (width >= bitmapWidth / 2 && height >= bitmapHeight / 2) {

                    // Width and height scale independently, so the image is stretched to exactly
                    // the dial size, for example 640x480 scaled by 0.5 and 0.75.
                    val scaleWidth = bitmapWidth.toFloat() / width
                    val scaleHeight = bitmapHeight.toFloat() / height

                    val matrix = Matrix()
                    matrix.postScale(scaleWidth, scaleHeight)

                    val bitmap = Bitmap.createBitmap(
                        oldBitmap, 0, 0, width, height,
                        matrix, true
                    )

                    var savePath = StringBuffer()
                        .append(AppConfigUtil.getBaseSdPath())
                        .append("/Zeroner/iwownfit/dial/").append("dial_bg")
                        .append(System.currentTimeMillis()).append(".png").toString()
                    ImageUtils.saveImageToSD(savePath, bitmap, 100)
                    AwLog.i("GuanFengJun", "重新校验的图片: $savePath")
                    if (bleType == BleType.MTK) {
                        savePath = com.pelmenex.lib_common.file.FileIOUtils.compressChoosePng(savePath, device)
                    }
                    // The source file is deleted whatever the outcome of compression.
                    File(uriOrPath).delete()
                    //重新读取压缩后的图片
                    val file = File(savePath)
                    freeData.isSdImage = true
                    if (!file.exists()) {
                        freeData.hasCompressErrorType = 2
                    } else {
                        //表盘不能超出限制大小
                        if (file.length() > 150 * 1000) {
                            freeData.hasCompressErrorType = 1
                        }
                        compressMap.put(chooseData.bgUrl!!, savePath)
                        chooseData.bgUrl = savePath
                        freeData.bgUrl = savePath
                        AwLog.i("GuanFengJun", "压缩结果ok: ${file.length()}")
                        backgroundBitmap = BitmapFactory.decodeFile(savePath)
                    }
                } else {
                    freeData.hasCompressErrorType = 3
                }
                if (freeData.hasCompressErrorType != 2) {
                    chooseFirstMap(freeData)
                }
            }
            it.onNext(freeData)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.hasCompressErrorType == 2) {
                    showHeadBitmap(it)
                } else {
                    compositeHeadBitmap(it)
                }
            }, {})
    }


    /**
     * headBitmap (background plus scale) is what gets uploaded, while mShowHeadBitmap adds the
     * pointer for the preview only. Without a background, the first grid colour is used and
     * headBitmap is left unchanged. If that list is empty too, the previous mShowHeadBitmap is
     * shown again.
     */
    private fun compositeHeadBitmap(freeData: DialFreeData) {
        val bitmaps = mutableListOf<ElementBitmapModel>()
        if (scaleBitmap != null) {
            bitmaps.add(ElementBitmapModel(scaleBitmap!!))
        }
        if (pointBitmap != null) {
            bitmaps.add(ElementBitmapModel(pointBitmap!!))
        }
        if (backgroundBitmap != null) {
            AwLog.i(
                "GuanFengJun",
                "表盘的colorBitmap大小: ${backgroundBitmap!!.height} - ${backgroundBitmap!!.width}"
            )
            headBitmap =
                if (scaleBitmap != null)
                    BitmapUtils.overlayBitmap(backgroundBitmap, scaleBitmap!!)
                else backgroundBitmap
            mShowHeadBitmap = BitmapUtils.overlayBitmap(backgroundBitmap, bitmaps)
        } else { //当没有选择背景图片的时候，就使用默认的背景图片并且使用
            //选择默认的背景图片
            if (!dataCustom.bnd_color_list.isNullOrEmpty()) {
                backgroundBitmap =
                    createColorBitmap(Color.parseColor(dataCustom.bnd_color_list!![0].rgb))
                //只选择最上方的一张表盘背景，设置为底图
                mShowHeadBitmap = BitmapUtils.overlayBitmap(backgroundBitmap, bitmaps)
            }
        }
        val showBitmap = mShowHeadBitmap
        if (showBitmap != null) {
            freeData.headBitmap = showBitmap
            showHeadBitmap(freeData)
        }

    }

    private fun showHeadBitmap(bitmap: Bitmap) {
        viewModel.setHeadBitmap(bitmap)
    }

    private fun showHeadBitmap(freeData: DialFreeData) {
        viewModel.setHeadBitmap(freeData)
    }

    /**
     * Returns an opaque-capable ARGB_8888 bitmap of the dial size filled with one colour.
     */
    private fun createColorBitmap(color: Int): Bitmap {
        val colorBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        colorBitmap.eraseColor(color)
        return colorBitmap
    }

    /**
     * 当重新进入到页面的时候，需要将所有的都进行恢复默认值
     */
    fun recoveryStatus() {
        AwLog.i("GuanFengJun", "开始重置页面了")
        scaleBitmap = null
        pointBitmap = null
        pointMark = null
        headBitmap = null
        backgroundBitmap = null
        chooseData.clearData()
    }

    /**
     * Blocks until Glide finishes the load sized to the dial, so it must not be called on the main
     * thread; Glide rejects a blocking get there.
     */
    private fun loadUrlToBitmap(url: String?): Bitmap? {
        var bitmap: Bitmap? = null
        if (!hasDestroy) {
            bitmap = Glide.with(activity).asBitmap().load(url).submit(bitmapWidth, bitmapHeight).get()
        }
        return bitmap
    }

    /**
     * Deletes the work files before dialImpl is shut down.
     */
    fun onDestroy() {
        // hasDestroy is set first so pending loads return null, and a pending install timeout is
        // dropped, before the activity reference is cleared. After clear, the activity getter throws.
        hasDestroy = true
        handler.removeCallbacks(timeOutRunnable)
        deleteNoUseFile()
        dialImpl.onDestroy()
        activityWeakReference.clear()
    }

    /**
     * Empties the dial work directory, then deletes every file in the device's free dial folder
     * except saveTbUrl. The comparison is an exact match on the absolute path string. When nothing
     * was saved in this session, the free folder is left as it is.
     */
    private fun deleteNoUseFile() {
        val saveDirPath = StringBuffer()
            .append(AppConfigUtil.getBaseSdPath())
            .append("/Zeroner/iwownfit/dial/").toString()
        // Every file in the dial work directory is deleted. Compressed backgrounds are written to
        // the device's free dial folder, where the saved one is kept below.
        FileUtils.deleteAllInDir(saveDirPath)
        AwLog.i("GuanFengJun", "不删除的文件: $saveTbUrl")
        //删除掉其余的图片，表盘底图还需要保存
        if (!saveTbUrl.isNullOrEmpty()) {
            val dirNew = File(PathUtils.getDialFreePath(device))
            if (dirNew.exists()) {
                val files = dirNew.listFiles()
                files.forEach {
                    if (it.isFile) {
                        if (it.absolutePath != saveTbUrl) it.delete()
                    }
                }
            }
        }

    }

}
