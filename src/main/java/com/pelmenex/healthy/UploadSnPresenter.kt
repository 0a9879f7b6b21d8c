/*
 * Uploads the current device's serial number once per user and device. It first reads the cached
 * firmware record from the LitePal database, using the protobuf table or the MTK table depending
 * on the protocol BluetoothOperation reports, and parses the serial out of that record's stored
 * JSON. If the record is not yet flagged as uploaded and has a serial, it posts a uid/serial JSON
 * body from the main thread. On success, saveToDb sets isUploadSn to 1, so later calls skip the
 * upload.
 */
package com.pelmenex.healthy

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.pelmenex.ble_module.model.ProductInfo
import com.pelmenex.ble_module.proto.model.ProtoBufHardwareInfo
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.device_module.common.network.NetFactory
import com.pelmenex.device_module.common.network.callback.MyCallback
import com.pelmenex.device_module.common.network.data.resp.UpSDFileCode
import com.pelmenex.device_module.common.sql.Mtk_DeviceBaseInfo
import com.pelmenex.device_module.common.sql.PbBaseInfo
import com.pelmenex.device_module.common.utils.PrefUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.crud.DataSupport

/**
 * The private constructor leaves instance, filled from the holder object, as the only way to reach
 * a UploadSnPresenter.
 */
class UploadSnPresenter private constructor() {

    companion object {
        val instance = UploadSnPresenterInstance.presenter
    }

    private object UploadSnPresenterInstance {
        val presenter = UploadSnPresenter()
    }

    /**
     * Gson turns this into the request body, with uid and sn as its fields.
     */
    data class UploadBean(val uid: String, val sn: String)

    fun uploadSnCode() {
        CoroutineScope(Dispatchers.IO).launch {
            // A stored uid of 12345 becomes the string "12345". That string is spliced directly
            // into the where clauses, while the key and device name are bound as ? parameters.
            val uid = "" + PrefUtil.getLong(Utils.getApp(), "com.pelmenex.User_Uid")
            val currentDevice = PrefUtil.getString(Utils.getApp(), "com.pelmenex.Bluetooth_Device_Name_Current_Device")
            var sn: String? = null
            var backupPbBaseInfo: PbBaseInfo? = null
            var backupMtkDeviceBaseInfo: Mtk_DeviceBaseInfo? = null
            // This stays 0 when no record is found, but sn then also stays null, so nothing is
            // sent.
            var isUploadSn = 0
            if (BluetoothOperation.isProtoBuf()) {
                backupPbBaseInfo = DataSupport.where("uid=" + uid + " and key=? and data_form=?", "com.pelmenex.Firmware_Information", currentDevice).findFirst(PbBaseInfo::class.java)
                if (backupPbBaseInfo != null) {
                    isUploadSn = backupPbBaseInfo.isUploadSn
                    var info = GsonUtils.fromJson<ProtoBufHardwareInfo>(backupPbBaseInfo.getContent(), ProtoBufHardwareInfo::class.java)
                    sn = info?.sn
                }
            } else if (BluetoothOperation.isMtk()) {
                backupMtkDeviceBaseInfo = DataSupport.where("uid=" + uid + " and key=? and data_form=?", "com.pelmenex.Firmware_Factory_Version_Time", currentDevice).findFirst(Mtk_DeviceBaseInfo::class.java)
                if (backupMtkDeviceBaseInfo != null) {
                    isUploadSn = backupMtkDeviceBaseInfo.isUploadSn
                    var info = GsonUtils.fromJson<ProductInfo>(backupMtkDeviceBaseInfo.content, ProductInfo::class.java)
                    sn = info?.sn
                }
            }
            // The upload runs only for a found, unflagged record that holds a non-empty serial.
            if (isUploadSn == 0 &&
                    isNotNullOrEmpty(sn)
            ) {
                var bean = sn?.let { UploadBean(uid, it) }
               withContext(Dispatchers.Main){
                   var json = GsonUtils.toJson(bean)
                   NetFactory.getInstance().getClient(object : MyCallback<UpSDFileCode>() {
                       override fun onSuccess(t: UpSDFileCode) {
                           if (BluetoothOperation.isProtoBuf()) {
                               // The non-null assertion relies on the earlier lookup: a non-null
                               // sn can only come from a record found under the same protocol
                               // branch.
                               saveToDb(backupPbBaseInfo!!, uid, currentDevice)
                           } else if (BluetoothOperation.isMtk()) {
                               saveToDb(backupMtkDeviceBaseInfo!!, uid, currentDevice)
                           }
                       }

                       // Nothing is written on failure, so the flag stays 0 and the next
                       // uploadSnCode call tries again.
                       override fun onFail(e: Throwable) {

                       }

                   }).uploadSnCode(json)
               }

            }
        }

    }

    /**
     * The cast follows the current protocol, so dataSupport must be the record type for that mode.
     * The update uses the same uid/key/device filter as the lookup, so every matching row is
     * flagged.
     */
    fun saveToDb(dataSupport: DataSupport, uid: String, dataFrom: String) {
        if (BluetoothOperation.isProtoBuf()) {
            val baseInfo = dataSupport as PbBaseInfo
            baseInfo.isUploadSn = 1
            baseInfo.updateAll("uid=" + uid + " and key=? and data_form=?", "com.pelmenex.Firmware_Information", dataFrom)
        } else if (BluetoothOperation.isMtk()) {
            val backupMtkDeviceBaseInfo = dataSupport as Mtk_DeviceBaseInfo
            backupMtkDeviceBaseInfo.isUploadSn = 1
            backupMtkDeviceBaseInfo.updateAll("uid=" + uid + " and key=? and data_form=?", "com.pelmenex.Firmware_Factory_Version_Time", dataFrom)
        }  }

    /**
     * A string of only spaces counts as present here; only null and "" are rejected.
     */
    fun isNotNullOrEmpty(value: String?): Boolean {
        return value != null && value != ""
    }

}
