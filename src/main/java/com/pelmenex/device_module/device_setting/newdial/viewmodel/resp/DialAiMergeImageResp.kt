/*
 * Builds watch-dial images by picking six random image groups for the current device model,
 * tinting each group's layers with palette colors and stacking them into one background bitmap per
 * group. handleBitmapColorAndMergeBitmap reports progress once per group, then writes each result
 * into the SendDialModel, BitmapCollection and command bytes at the same index. getFinalBitmap
 * does the tinting and stacking, while getTransferList and randomNum choose and decode the groups.
 */
package com.pelmenex.device_module.device_setting.newdial.viewmodel.resp

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.pelmenex.ble_module.utils.Util
import com.pelmenex.device_module.device_setting.configure.DeviceUtils
import com.pelmenex.device_module.device_setting.newdial.model.BitmapCollection
import com.pelmenex.device_module.device_setting.newdial.model.BitmapType
import com.pelmenex.device_module.device_setting.newdial.model.DataAi
import com.pelmenex.device_module.device_setting.newdial.model.PaletteColors
import com.pelmenex.device_module.device_setting.newdial.model.SendDialModel
import com.pelmenex.device_module.device_setting.newdial.model.Shape
import com.pelmenex.device_module.device_setting.newdial.model.TransferInfo
import com.pelmenex.lib_common.utils.BitmapUtils
import com.pelmenex.lib_common.utils.PathUtils

import io.reactivex.Observable

/**
 * DialAiMergeImageResp 随机表盘安装包
 */
class DialAiMergeImageResp {

    fun handleBitmapColorAndMergeBitmap(
        paletteColors: MutableList<PaletteColors>,
        sendDialModelList: MutableList<SendDialModel>,
        elementBitmapList: MutableList<BitmapCollection>,
        cmdBytesList: List<List<ByteArray>>,
        listener: ProgressListener?,
        aiDataList: MutableList<DataAi>
    ): Observable<MutableList<SendDialModel>> {
        // Counts finished groups for progress, e.g. with 6 groups the reported values are 16, 33,
        // 50, 66, 83, 100.
        var position = 0
        // Called while the Observable is built, not on subscribe, so all image files are decoded
        // on the calling thread before any subscriber runs.
        val transferList = getTransferList()
        return Observable.fromIterable(transferList)
            .map { transferInfoList: List<TransferInfo> ->
                LogUtils.i("timer start--- " + System.currentTimeMillis())
                position++
                listener?.onProgress(
                    position * 100 / transferList.size, DownloadProgressType.MERGE_IMAGE
                )
                return@map getFinalBitmap(paletteColors, transferInfoList)
            }.toList()
            .flatMapObservable { Observable.just(it) }
            .map { bitmapList: List<Bitmap> ->
                LogUtils.i("timer end1--- " + System.currentTimeMillis())
                // toList gathers all six bitmaps in group order, so this loop runs once; index i
                // pairs with sendDialModelList[i], elementBitmapList[i] and cmdBytesList[i], which
                // therefore need at least six entries.
                for ((index, bitmap) in bitmapList.withIndex()) {
                    val sendDialModel = sendDialModelList[index]
                    val collection = elementBitmapList[index]
                    sendDialModel.bitmap = bitmap
                    sendDialModel.bitmapCover =
                        BitmapUtils.overlayBitmap(bitmap, collection.wordBitmap)
                    val compressCmdBytes: ByteArray
                    val sendDialBytes: ByteArray
                    // DIGITAL collections get the background overlaid with watchBitmap and keep
                    // their command bytes as given; all others get the plain background and a
                    // first command rewritten with the bitmap size.
                    if (collection.bitmapType == BitmapType.DIGITAL) {
                        collection.sendDialElementList.add(
                            0,
                            BitmapUtils.overlayBitmap(bitmap, collection.watchBitmap)!!
                        )

                        compressCmdBytes = cmdBytesList[index][0]
                        sendDialBytes = cmdBytesList[index][1]
                    } else {
                        // Inserting at 0 puts the background ahead of the existing elements, and
                        // each run adds one more entry to the same collection.
                        collection.sendDialElementList.add(0, bitmap)

                        // parseDialCmd changes the array in place, so cmdBytesList[index][0]
                        // itself also holds the patched bytes.
                        compressCmdBytes = MtkParseCmd.parseDialCmd(
                            cmdBytesList[index][0],
                            1,
                            bitmap.width,
                            bitmap.height
                        )
                        sendDialBytes = cmdBytesList[index][1]
                    }
                    sendDialModel.sendDialBytes =
                        Util.changeAiPictureToPngByte(collection.sendDialElementList)

                    // Size and shape come from the first aiDataList entry for every model; a null
                    // dialJsonBean or effect_graph ends in an exception at the !! below.
                    val dialJsonBean = aiDataList[0].dialJsonBean
                    val effect_graphBean = dialJsonBean?.effect_graph

                    sendDialModel.width = effect_graphBean?.width!!
                    sendDialModel.height = effect_graphBean.height
                    // "S" in either case gives SQUARE; any other value gives CIRCULAR.
                    sendDialModel.shape =
                        if (effect_graphBean.shape.equals("S", true))
                            Shape.SQUARE else Shape.CIRCULAR
                    // cmdBytes must already have at least two slots.
                    sendDialModel.cmdBytes[0] = compressCmdBytes
                    sendDialModel.cmdBytes[1] = sendDialBytes
                }
                return@map sendDialModelList
            }
    }

    /**
     * Colors are chosen by modulo, so a two-color palette tints four layers first, second, first,
     * second; an empty palette throws on % 0 before the layer count is checked.
     */
    private fun getFinalBitmap(
        paletteColors: MutableList<PaletteColors>,
        transferInfoList: List<TransferInfo>
    ): Bitmap {
        val paletteColorsSize = paletteColors.size
        val firstColor = paletteColors[0 % paletteColorsSize]
        val secondColor = paletteColors[1 % paletteColorsSize]
        val thirdColor = paletteColors[2 % paletteColorsSize]
        val fourthColor = paletteColors[3 % paletteColorsSize]

        var bitmap: Bitmap
        // Layer i is tinted with color i and merged as ((0,1),2) or ((0,1),(2,3)); an empty group
        // throws on index 0, and five or more layers return the first bitmap untinted.
        when (transferInfoList.size) {
            1 -> {
                bitmap = BitmapUtils.transferBitmap(
                    transferInfoList[0].bitmap, firstColor.mRgb
                )
            }
            2 -> {
                bitmap = BitmapUtils.mergeImage(
                    BitmapUtils.transferBitmap(transferInfoList[0].bitmap, firstColor.mRgb),
                    BitmapUtils.transferBitmap(transferInfoList[1].bitmap, secondColor.mRgb)
                )
            }
            3 -> {

                bitmap = BitmapUtils.mergeImage(
                    BitmapUtils.mergeImage(
                        BitmapUtils.transferBitmap(transferInfoList[0].bitmap, firstColor.mRgb),
                        BitmapUtils.transferBitmap(transferInfoList[1].bitmap, secondColor.mRgb)
                    ),
                    BitmapUtils.transferBitmap(transferInfoList[2].bitmap, thirdColor.mRgb)
                )
            }
            4 -> {
                val firstBitmap =
                    BitmapUtils.transferBitmap(transferInfoList[0].bitmap, firstColor.mRgb)
                val secondBitmap =
                    BitmapUtils.transferBitmap(transferInfoList[1].bitmap, secondColor.mRgb)
                val thirdBitmap =
                    BitmapUtils.transferBitmap(transferInfoList[2].bitmap, thirdColor.mRgb)
                val fourthBitmap =
                    BitmapUtils.transferBitmap(transferInfoList[3].bitmap, fourthColor.mRgb)
                bitmap = BitmapUtils.mergeImage(
                    BitmapUtils.mergeImage(
                        firstBitmap,
                        secondBitmap
                    ),
                    BitmapUtils.mergeImage(
                        thirdBitmap,
                        fourthBitmap
                    )
                )
            }
            else -> {
                bitmap = transferInfoList[0].bitmap
            }
        }
        return bitmap
    }

    /**
     * Needs at least six group directories for this model; with fewer, randomNum cannot find six
     * distinct indexes and keeps retrying.
     */
    private fun getTransferList(): MutableList<MutableList<TransferInfo>> {
        val transferList = mutableListOf<MutableList<TransferInfo>>()
        val deviceInfo = DeviceUtils.getDeviceInfo()
        val model = deviceInfo.model
        val dialAiList = PathUtils.getDialAiGroupList(model)!!
        val randomDialGroupList = randomNum(6, 0, dialAiList.size)
        for (i in 0..5) {
            val transferInfo = mutableListOf<TransferInfo>()
            // The order of files returned here decides which layer receives which palette color.
            val listFiles = FileUtils.listFilesInDir(dialAiList[randomDialGroupList[i]])
            for (file in listFiles) {
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                transferInfo.add(TransferInfo(bitmap))
            }
            transferList.add(transferInfo)
        }
        return transferList
    }

    /**
     * Returns count distinct values in [start, end): Math.random() is below 1, so end 10 yields 0
     * to 9 after truncation.
     */
    private fun randomNum(count: Int, start: Int, end: Int): IntArray {
        val arr = IntArray(count)
        var i = 0
        while (i < count) {
            arr[i] = (Math.random() * (end - start) + start).toInt()
            for (j in 0 until i) {
                if (arr[i] == arr[j]) {
                    // 重新生成
                    i = -1
                    break
                }
            }
            i++
        }
        return arr
    }
}
