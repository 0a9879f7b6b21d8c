/*
 * Runs a scale search through LFBle and shows the live weight while waiting for a measurement,
 * then asks the user to keep or discard it. onCreate builds the view, and then
 * BluetoothOperation.checkBluetooth decides whether the search starts at once or only later, from
 * onActivityResult. Starting a search registers LFBleReceiver with LocalBroadcastManager. The
 * receiver's callbacks then update the weight text, switch to the "nothing found" view when the
 * device disconnects, or open the confirmation dialog. Confirming saves the data, posts EventBus
 * events and closes the screen. onPause stops the search and onDestroy unregisters the receiver.
 */
package com.pelmenex.device_module.device_operation.search

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.pelmenex.awlog.AwLog
import com.pelmenex.ble_module.pelmenex.bean.LFWeightData
import com.pelmenex.ble_module.pelmenex.bluetooth.LFBle
import com.pelmenex.data_link.eventbus.DevicePageSwitch
import com.pelmenex.data_link.eventbus.HealthDataEventBus
import com.pelmenex.data_link.user_pre.ModuleRouteUserInfoService
import com.pelmenex.device_module.R
import com.pelmenex.device_module.common.BaseActionUtils
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.device_module.common.Bluetooth.receiver.LFBluetoothCallbackReceiver
import com.pelmenex.device_module.common.activity.DeviceModuleBaseActivity
import com.pelmenex.device_module.common.utils.ContextUtil
import com.pelmenex.device_module.common.utils.Utils
import com.pelmenex.device_module.databinding.DeviceModuleFragmentLf2SearchBinding
import com.pelmenex.device_module.device_setting.ble_scale.LFScaleManager
import com.pelmenex.lib_common.dialog.TitleContactsDialog
import com.peng.ppscalelibrary.BleManager.Model.BleDeviceModel

import org.greenrobot.eventbus.EventBus

class LfScaleConnectActivity : DeviceModuleBaseActivity() {
    lateinit var binding: DeviceModuleFragmentLf2SearchBinding

    var enterType = 0
    var gender = false // true：男

    lateinit var lfBleReceiver: LFBleReceiver
    /**
     * Created on first use and then reused, while its confirm listener is replaced on every call
     * so the listener captures the latest measurement.
     */
    var weightDialog: TitleContactsDialog? = null

    /**
     * Request code that is passed to checkBluetooth and matched again in onActivityResult.
     */
    var REQUEST_BLUETOOTH = 222

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeviceModuleFragmentLf2SearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()
    }

    private fun initView() {
        setLeftBackTo()
        setTitleText(getString(R.string.lf_add_device))
        binding.bleSearchAgain.visibility = View.INVISIBLE
        binding.bleSearchAgain.setOnClickListener {
            changeSearchView(true)
            searchDevice()
        }
        // Read once here. initView runs before initData, so the first changeSearchView call
        // already uses the right image.
        gender = ModuleRouteUserInfoService.getInstance().getUserInfo(this).isMale
    }

    private fun initData() {
        lfBleReceiver = LFBleReceiver()
        enterType = intent.getIntExtra("enterType", 0)
        // When this returns false, the search starts only after onActivityResult receives
        // REQUEST_BLUETOOTH with a result that is not cancelled.
        if (BluetoothOperation.checkBluetooth(this, REQUEST_BLUETOOTH)) {
            startSearch()
        }
    }

    private fun startSearch() {
        changeSearchView(true)

        //注册消息接受者
        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        // Registered before searchDevice so that callbacks from the search reach the receiver.
        // onDestroy removes it.
        localBroadcastManager.registerReceiver(lfBleReceiver, BaseActionUtils.getLFIntentFilter())

        searchDevice()
    }

    /**
     * true shows the animation, resets the weight text to "0.0" and hides retry. false hides the
     * animation and shows the "nothing found" text and the retry button.
     */
    private fun changeSearchView(isSearch: Boolean) {
        // 页面已销毁时不再更新界面
        if (isDestroyed) return

        if (isSearch) {
            binding.lfWeightTxt.text = "0.0"

            binding.lfGifLayout.visibility = View.VISIBLE
            binding.searchNothing.visibility = View.INVISIBLE
            binding.bleSearchAgain.visibility = View.INVISIBLE
            if (gender) {
                binding.lfGitImg.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.mipmap.icon_male
                    )
                )
            } else {
                binding.lfGitImg.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.mipmap.icon_girl
                    )
                )
            }
        } else {
            binding.lfGifLayout.visibility = View.INVISIBLE
            binding.searchNothing.visibility = View.VISIBLE
            binding.bleSearchAgain.visibility = View.VISIBLE
        }
    }

    /**
     * Resets the view itself, so every caller leaves the screen in the searching state before the
     * scan starts.
     */
    private fun searchDevice() {
        changeSearchView(true)

        val lfBle = LFBle.getInstance(this)
        lfBle.searchDevice(2)
    }

    override fun onPause() {
        super.onPause()
        // onResume does not restart the search, so after a pause the user has to tap retry to scan
        // again.
        LFBle.getInstance().stopSearchDevice(false)
    }

    override fun onDestroy() {
        if (lfBleReceiver != null) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
            localBroadcastManager.unregisterReceiver(lfBleReceiver)
        }
        // 清理 Glide 资源
        Glide.get(this).clearMemory()
        super.onDestroy()
    }

    inner class LFBleReceiver : LFBluetoothCallbackReceiver() {
        /**
         * Only a disconnect changes the screen, passing false to show the retry view. Connect
         * events are handled only by the base receiver.
         */
        override fun connectStatue(isConnect: Boolean, bleDeviceModel: BleDeviceModel?) {
            super.connectStatue(isConnect, bleDeviceModel)
            if (!isConnect) {
                changeSearchView(isConnect)
            }
        }

        override fun onWeightData(lfWeightData: LFWeightData) {
            // Only weightType 0 opens the dialog. Other types are ignored here.
            if (lfWeightData.weightType == 0) {
                //测量数据
                showWeightDialog(lfWeightData)
            }
        }

        override fun onProgressData(weight: Double) {
            //实时体重
            AwLog.i("TestUser", "收到实时体重: $weight")
            // Shows the raw Double through toString, without the rounding used in the dialog.
            binding.lfWeightTxt.text = weight.toString()
        }
    }

    private fun showWeightDialog(lfWeightData: LFWeightData) {
        if (weightDialog == null) {
            weightDialog = TitleContactsDialog(this, false)
        }

        weightDialog!!.setOnConfirmButtonClickListener(object :
            TitleContactsDialog.OnConfirmButtonClickListener {
            override fun onConfirmButtonClick(isConfirm: Boolean) {
                // Confirm saves the record, posts a page switch with switchType 1 and a
                // HealthDataEventBus, then finishes. Declining calls deleteLFScale and keeps the
                // screen open.
                if (isConfirm) {

                    // 设置 pager 跳转到 Setting 页面
                    val dps = DevicePageSwitch("DevicePageSwitch.Device_Setting")
                    // 保存体脂秤数据
                    val uid = ContextUtil.getLUID()
                    LFScaleManager.getInstance().saveOneLfWeightToTb(uid, lfWeightData)

                    dps.switchType = 1
                    EventBus.getDefault().post(dps)
                    EventBus.getDefault().post(
                        HealthDataEventBus(
                            3
                        )
                    )
                    finish()

                } else {
                    val uid = ContextUtil.getUID()
                    LFScaleManager.getInstance().deleteLFScale(uid)
                }
            }
        })

        // Built through Utils.doubleToFloat with "kg" appended, then inserted into
        // lf_weight_dialog_1.
        val weight = Utils.doubleToFloat(
            1,
            lfWeightData.weight
        ).toString() + "kg"

        weightDialog!!.show()
        weightDialog!!.setContent(getString(R.string.lf_weight_dialog_1, weight))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_BLUETOOTH) {
            // Any result other than RESULT_CANCELED, including RESULT_OK, starts the search. A
            // cancel closes the screen.
            if (resultCode != RESULT_CANCELED) {
                startSearch()
            } else {
                finish()
            }
        }
    }
}
