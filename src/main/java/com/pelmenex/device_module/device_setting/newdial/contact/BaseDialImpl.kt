/*
 * Writes a watch-face image to a band over one of two Bluetooth stacks, MTK or PROTO_BUF, which
 * the constructor's BleType picks. Bitmaps are packed into one byte array on an IO thread.
 * setDialToDevice then checks the link and sync state, stores the bytes and reports the start. The
 * stored bytes reach beginWriteDial or writeCustomDialBytes only when a DialProgressEvent with
 * isClear arrives. Progress comes back through that event or, on MTK, through
 * notifyProgressChanged, and at 100 the kept DialWriteModel is sent as a follow-up command.
 * onSetDialInit must run before any write, and onDestroy undoes the receiver, EventBus and
 * listener registrations.
 */
package com.pelmenex.device_module.device_setting.newdial.contact

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.pelmenex.awlog.AwLog
import com.pelmenex.ble_module.model.dial.DialWriteCmdImpl
import com.pelmenex.ble_module.model.dial.DialWriteModel
import com.pelmenex.ble_module.mtk_ble.cmd.MtkCmdAssembler
import com.pelmenex.ble_module.utils.Util
import com.pelmenex.data_link.eventbus.DialProgressEvent
import com.pelmenex.device_module.common.BaseActionUtils
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.device_module.common.Bluetooth.CommandOperation
import com.pelmenex.device_module.common.Bluetooth.receiver.BluetoothCallbackReceiver
import com.pelmenex.device_module.common.Bluetooth.sync.proto.ProtoBufUpdate
import com.pelmenex.device_module.common.utils.ContextUtil
import com.pelmenex.device_module.device_setting.newdial.contact.IBaseDialContact.IBaseDialProgress
import com.pelmenex.device_module.device_setting.mtkdial.model.DialModel
import com.pelmenex.lib_common.utils.BleType
import com.pelmenex.lib_common.utils.PathUtils

import coms.mediatek.ctrl.epo.EpoDownloadChangeListener
import coms.mediatek.ctrl.epo.EpoDownloadController

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 表盘升级基实现类
 */
open class BaseDialImpl(private val bleType: BleType)
    : IBaseDialContact,EpoDownloadChangeListener
{
    // Set only in onSetDialInit, and every callback below uses it, so a write or event before init
    // throws UninitializedPropertyAccessException.
    lateinit var dialProgress: IBaseDialProgress
    /** 表盘自定义内容设置对象 */
    var mDialWriteModel: DialWriteModel? = null
    // The same lazy instance is registered in onSetDialInit and unregistered in onDestroy.
    private val bleStatueReceiver: BleStatueReceiver by lazy { BleStatueReceiver() }
    // Bound to the main looper, so the delayed setDialCmd runs on the main thread; onDestroy
    // clears its pending posts.
    private val handler: Handler = Handler(Looper.getMainLooper())

    // Last percent passed on by notifyProgressChanged, kept so repeated callbacks with the same
    // value are skipped; it starts at 0, matching the 0 that setMtkDial reports.
    var lastProgress = 0
    // Holds the image between setDialToDevice and the isClear event; if that event comes first,
    // reading it throws.
    private lateinit var fileByteArray: ByteArray


    init {
        // Subscribing in init means each instance receives DialProgressEvent from construction
        // until onDestroy.
        registerEventBus()
    }

    /**
     * 表盘功能初始化
     */
    override fun onSetDialInit(iBaseDialProgress: IBaseDialProgress) {
        this.dialProgress = iBaseDialProgress
        //注册广播
        ContextUtil.app?.apply {
            // If ContextUtil.app is null, no receiver is registered, so disconnects are not
            // reported.
            LocalBroadcastManager.getInstance(this).registerReceiver(bleStatueReceiver, BaseActionUtils.getIntentFilter())
        }
        //设备类型为MTK时注册监听表盘下载状态
        if (bleType == BleType.MTK) {
            // Only an MTK instance receives notifyProgressChanged callbacks.
            EpoDownloadController.addListener(this)
        }

    }

    /**
     * 将构建好的图片转换成字节流
     */
    override fun writeBitmapListToDevice(bitmapList: MutableList<Bitmap>, dialWriteModel: DialWriteModel) {
        // fromArray with a single list emits the whole list as one item, so exactly one byte array
        // reaches onNext on the main thread.
        Observable
                .fromArray(bitmapList)
                .map<ByteArray> {
                    return@map Util.bitmapListToBytes(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ByteArray> {

                    override fun onNext(byteArray: ByteArray) {
                        setDialToDevice(byteArray, dialWriteModel)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        // A failed conversion is reported as UNKOWN_ERROR, and nothing is sent.
                        dialProgress.writeDialHasStop(DialWriteStopType.UNKOWN_ERROR)
                    }

                    override fun onComplete() {}
                })

    }

    /**
     * 清除设备的表盘数据
     * 如MTK平台则会移除监听并取消表盘写入
     */
    fun clearDeviceDial() {
        when (bleType) {
            BleType.MTK -> {
                // Removes every listener on the controller, not just this one.
                EpoDownloadController.removeAllListener()
                EpoDownloadController.getInstance().cancelWriteDial()
            }
            // For PROTO_BUF nothing is cleared.
            BleType.PROTO_BUF -> {

            }
        }
    }

    /**
     * 设置表盘命令
     */
    internal fun setDialCmd(dialWriteModel: DialWriteModel) {
        // Stamps the stack type on the model before sending; other BleType values leave the
        // model's field unchanged.
        if (bleType == BleType.PROTO_BUF) {
            dialWriteModel.bleType = BleType.PROTO_BUF
        } else if (bleType == BleType.MTK) {
            dialWriteModel.bleType = BleType.MTK
        }
        AwLog.i("GuanFengJun", "发送表盘的内容: "+dialWriteModel.binByte1.size)
        // Sends the custom-field command, which runs only after the image write has reached 100.
        DialWriteCmdImpl().writeDialCmdToDevice(ContextUtil.app, dialWriteModel)
    }

    /**
     * 设置表盘到手环中
     */
    override fun setDialToDevice(byteArray: ByteArray, dialWriteModel: DialWriteModel): Boolean {
        // Stays false for a BleType other than MTK or PROTO_BUF, and no progress callback is made
        // then.
        var sendResult = false
        mDialWriteModel = dialWriteModel
        if (bleType == BleType.MTK) {
            mDialWriteModel!!.bleType = BleType.MTK
            sendResult = setMtkDial(byteArray)
        } else if (bleType == BleType.PROTO_BUF) {
            mDialWriteModel!!.bleType = BleType.PROTO_BUF
            sendResult = setProtoBufDial(byteArray)
        }
        return sendResult
    }

    private fun setProtoBufDial(byteArray: ByteArray): Boolean {
        // A result of 1 means disconnected and 2 means syncing; any other value counts as
        // accepted.
        val result = ProtoBufUpdate.getInstance().startUpdateDial(byteArray)
        return when (result) {
            1 -> {
                dialProgress.writeDialHasStop(DialWriteStopType.BLE_DISCONNECT)
                false
            }
            2 -> {
                dialProgress.writeDialHasStop(DialWriteStopType.SYNC)//2 表示正在同步中
                false
            }
            else -> {
                // Kept for beginWriteDial when the isClear event arrives.
                fileByteArray = byteArray
                dialProgress.onDownloadStart()
                dialProgress.onProgress(ProgressType.WRITE, 0)
                true
            }
        }
    }

    private fun setMtkDial(byteArray: ByteArray): Boolean {
        // Both checks run before anything is stored, so a refused write keeps the previous
        // fileByteArray.
        if (!BluetoothOperation.isConnected()) {
            dialProgress.writeDialHasStop(DialWriteStopType.BLE_DISCONNECT)//蓝牙已断开
            return false
        }
        if (CommandOperation.isSync()) {
            dialProgress.writeDialHasStop(DialWriteStopType.SYNC)//正在同步中
            return false
        }
        fileByteArray = byteArray
        AwLog.i("GuanFengJun", "开始发送设别指令了-----》" + byteArray.size)
        // Only queues are reset here; the MTK byte write itself starts later from the isClear
        // event.
        BluetoothOperation.clearQueue()
        MtkCmdAssembler.getInstance().clearCustomDial()
        dialProgress.onDownloadStart()
        dialProgress.onProgress(ProgressType.WRITE, 0)
        return true
    }

    open fun onDestroy() {
        LocalBroadcastManager.getInstance(ContextUtil.app).unregisterReceiver(bleStatueReceiver)
        unregisterEventBus()
        clearDeviceDial()
        // Drops a setDialCmd still pending from notifyProgressChanged, so it cannot fire after
        // teardown.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 下载网络文件
     */
    override fun downloadDialFile(device: String, dialId: String, urlList: MutableList<String>) {
        // Every URL downloads into the same dialId path. flatMap may finish them out of order, and
        // onNext ignores the results, so success reports nothing while any failure ends the stream
        // with UNKOWN_ERROR.
        Observable
                .fromIterable(urlList)
                .flatMap {
                    DialModel().downloadFileFromPath(
                            PathUtils.getDialFreeNetPath(dialId, bleType), it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(s: String) {


                    }

                    override fun onError(e: Throwable) {
                        dialProgress.writeDialHasStop(DialWriteStopType.UNKOWN_ERROR)
                    }

                    override fun onComplete() {

                    }

                })

    }

    /**
     * 结束整个流程
     */
    override fun finishAllProcess() {

    }

    /**
     * MTK 网络连接状态监听
     */
    override fun notifyConnectionChanged(state: Int) {}

    /**
     * MTK 表盘下载结果的回调
     */
    override fun notifyDownloadResult(result: Int) {
    }

    fun stopWriteError() {
        if (bleType == BleType.PROTO_BUF) {
            // A no-op on MTK.
            ProtoBufUpdate.getInstance().stopWriteError()
        }
    }

    private inner class BleStatueReceiver : BluetoothCallbackReceiver() {
        override fun onBluetoothInit() {

        }

        override fun connectStatue(isConnect: Boolean) {
            super.connectStatue(isConnect)
            // Any disconnect, even outside a write, is reported as BLE_DISCONNECT.
            if (!isConnect) {
                dialProgress.writeDialHasStop(DialWriteStopType.BLE_DISCONNECT)
            }
        }

    }

    /**
     * MTK表盘写入进度监听
     */
    override fun notifyProgressChanged(percent: Float) {
        try {
            // percent is a fraction, and truncation applies: 0.456 becomes 45, so progress only
            // reaches 100 at 1.0.
            val progress = (percent * 100).toInt()
            if (lastProgress != progress) {
                dialProgress.onProgress(ProgressType.WRITE, progress)
                lastProgress = progress
            }
            // Every callback at or above 100 repeats this. Clearing the handler first leaves just
            // one setDialCmd, sent 600 ms after the last such callback.
            if (progress >= 100) {
                //设置结束后发送自定义字段的指令
                dialProgress.onDownloadFinish()
                mDialWriteModel?.let {
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({ setDialCmd(it) }, 600)
                }
            }
        } catch (e: Exception) {
            // Any exception, such as an uninitialised dialProgress, is only printed, so the write
            // continues without a report.
            e.printStackTrace()
        }
    }

    /**
     * 注册事件订阅者
     */
    private fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    /**
     * 取消注册事件订阅者
     */
    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * 事件订阅方法，用于蓝牙通信过程中进度回调的接收处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(writeEvent: DialProgressEvent) {
        // isClear means the device is ready, so the stored bytes are handed to the stack and no
        // progress is reported for this event.
        if (writeEvent.isClear) {
            when (bleType) {
                BleType.PROTO_BUF -> ProtoBufUpdate.getInstance().beginWriteDial(fileByteArray)
                BleType.MTK -> EpoDownloadController.getInstance().writeCustomDialBytes(fileByteArray)
                else -> {
                }
            }
            return
        }


        // Reported before the outcome checks, including for a successful final event.
        dialProgress.onProgress(ProgressType.WRITE, writeEvent.progress)


        // isOk ends the write as SUCCESS without sending the custom-field command. Otherwise
        // exactly 100 sends it at once, with no 600 ms delay as on the MTK callback path.
        if (writeEvent.isOk) {
            dialProgress.writeDialHasStop(DialWriteStopType.SUCCESS)
        } else {

            if (writeEvent.progress == 100) {
                //设置结束后发送自定义字段的指令
                dialProgress.onDownloadFinish()
                mDialWriteModel?.apply {
                    setDialCmd(this)
                }

            }
        }
    }
}
