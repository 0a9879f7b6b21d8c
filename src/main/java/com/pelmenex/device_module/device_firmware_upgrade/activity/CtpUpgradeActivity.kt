/*
 * Drives a CTP upgrade screen. On creation it asks ProtoBufUpdate's testReadTpFile for a status
 * code and shows either an error panel or the progress panel. In the progress case, a main-looper
 * Handler reruns ProgressRunnable each second. Each run raises mProgress and posts a
 * ProFileUpProgressEvent on the default EventBus, which this activity's own main-thread subscriber
 * receives to update the bar, the percent text and, at 100, the success panel. The subscriber is
 * registered in onCreate and unregistered in onDestroy. Back navigation checks
 * ProtoBufUpdate.isUpdate to choose between a tip dialog and finishing.
 */
package com.pelmenex.device_module.device_firmware_upgrade.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.pelmenex.data_link.eventbus.ProFileUpProgressEvent
import com.pelmenex.device_module.R
import com.pelmenex.device_module.common.Bluetooth.sync.proto.ProtoBufUpdate
import com.pelmenex.device_module.common.activity.DeviceModuleBaseActivity
import com.pelmenex.device_module.common.view.dialog.TipDialog
import com.pelmenex.device_module.databinding.DeviceModuleCtpUpgradeMainBinding
import com.pelmenex.lib_common.dialog.DialogRemindStyle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * (ctp升级页面)
 */
class CtpUpgradeActivity : DeviceModuleBaseActivity() {

    private lateinit var binding: DeviceModuleCtpUpgradeMainBinding
    /**
     * Shared by the timer and the subscriber, both on the main thread: the runnable increments it,
     * and the subscriber then overwrites it with each event's value, so an event posted from
     * elsewhere also sets where the next tick starts.
     */
    var mProgress: Int = 0
    var tipDialog: TipDialog? = null

    /**
     * Bound to the main looper so the runnable and the views it leads to are touched on the UI
     * thread.
     */
    val handler = Handler(Looper.getMainLooper())
    private val progressRunnable = ProgressRunnable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeviceModuleCtpUpgradeMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ctpProgress.progress = 0
        EventBus.getDefault().register(this)
        setLeftBackTo()
        setTitleText("CTP升级")
        initEvent()
    }

    private fun initEvent() {
        // Codes 1 and 2 each hide the progress panel and show an error panel with its own message;
        // any other value starts the one-second progress timer from zero.
        var testPass = ProtoBufUpdate.getInstance().testReadTpFile()
        if (testPass == 1) {
            binding.ctpCanUpgrade.visibility = View.GONE
            binding.ctpCanNotUpgrade.visibility = View.VISIBLE
            binding.ctpStatusImg.setBackgroundResource(R.drawable.toast_wrong3x)
            binding.ctpStatusTxt.text =
                getString(R.string.dial_install_device_break) + "," + getString(R.string.dial_install_reinstall)
            binding.ctpStatusBtn.text = getString(R.string.device_module_update_dialog_ok_1)
        } else if (testPass == 2) {
            binding.ctpCanUpgrade.visibility = View.GONE
            binding.ctpCanNotUpgrade.visibility = View.VISIBLE
            binding.ctpStatusImg.setBackgroundResource(R.drawable.toast_wrong3x)
            binding.ctpStatusTxt.text = getString(R.string.device_module_sync_now)
            binding.ctpStatusBtn.text = getString(R.string.device_module_update_dialog_ok_1)
        } else {
            binding.ctpCanUpgrade.visibility = View.VISIBLE
            binding.ctpCanNotUpgrade.visibility = View.GONE
            binding.ctpProgress.progress = 0
            // The first tick comes one second later and posts progress 1.
            handler.postDelayed(progressRunnable, 1000)
        }
    }

    private fun showSuccessOrFailView(isSuccess: Boolean) {
        binding.ctpCanUpgrade.visibility = View.GONE
        binding.ctpCanNotUpgrade.visibility = View.VISIBLE
        if (isSuccess) {
            binding.ctpStatusImg.setBackgroundResource(R.mipmap.ctp_success_img)
            binding.ctpStatusTxt.text = getString(R.string.device_module_activity_update_over)
            binding.ctpStatusBtn.text = getString(R.string.common_cormfir)
        } else {
            binding.ctpStatusImg.setBackgroundResource(R.drawable.toast_wrong3x)
            binding.ctpStatusTxt.text = getString(R.string.epo_up_fail)
            binding.ctpStatusBtn.text = getString(R.string.device_module_update_dialog_ok_1)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(progressEvent: ProFileUpProgressEvent) {
        // For example, an event carrying 42 sets the bar to 42 and the text to "- 42% -".
        mProgress = progressEvent.progress
        binding.ctpProgress.progress = progressEvent.progress
        binding.ctpTextView.text = "- " + progressEvent.progress + "% -"
        // Only an exact 100 switches to the success panel, and each such event does so again.
        if (mProgress == 100) {
            showSuccessOrFailView(true)
        }
    }

    private inner class ProgressRunnable : Runnable {
        override fun run() {
            // At 99 the run raises the count to 100, posts 100 and reschedules itself; the next
            // run raises it to 101, fails the check and stops rescheduling.
            mProgress++
            if (mProgress <= 100) {
                EventBus.getDefault().post(ProFileUpProgressEvent(mProgress))
                handler.postDelayed(progressRunnable, 1000)
            }
        }
    }


    override fun back() {
        // While an update is running, back opens the tip dialog and leaves the activity open.
        if (ProtoBufUpdate.getInstance().isUpdate) {
            showTipDialog()
        } else {
            finish()
        }
    }

    private fun showTipDialog() {
        // The dialog is built once and reused on later back presses.
        if (null == tipDialog) {
            tipDialog = TipDialog(this, true)
        }
        tipDialog?.let {
            // Both buttons only dismiss the dialog, so the user stays on this screen.
            it.setClickCallBack(object : DialogRemindStyle.ClickCallBack {
                override fun ok() {
                    it.dismiss()
                }

                override fun cancel() {
                    it.dismiss()
                }
            })
            it.setOnlyOneBT(true)
            it.show()
            it.setTitleMsg(getString(R.string.device_module_device_setting_tip_dialog_title))
            it.setBt_okText(getString(R.string.device_module_device_setting_unbind_no))
            it.setBt_cancel(getString(R.string.device_module_update_dialog_ok))
            it.setContentMsg(getString(R.string.device_module_update_can_no_back_tip))
        }
    }
}
