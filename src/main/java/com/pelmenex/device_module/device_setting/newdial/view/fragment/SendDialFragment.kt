/*
 * Lets the user pick one entry from a grid of dial images and write the chosen dial to the
 * connected watch. On creation it loads data through the activity-scoped DialAiViewModel and shows
 * a progress dialog driven by the view model's four-stage download callbacks. It then creates a
 * BaseDialImpl that reports write progress and the final stop back to this fragment. The view
 * model's isDownloadFile flag is the shared state: while it is set, taps and sends are blocked and
 * leaving asks for confirmation. A 60-second main-thread timeout, restarted on every write
 * progress event, returns the UI to idle if the device goes quiet.
 */
package com.pelmenex.device_module.device_setting.newdial.view.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelmenex.ble_module.model.dial.DialWriteModel
import com.pelmenex.device_module.R
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.device_module.common.view.dialog.TipDialog
import com.pelmenex.device_module.device_setting.newdial.adapter.SendDialAdapter
import com.pelmenex.device_module.device_setting.newdial.contact.BaseDialImpl
import com.pelmenex.device_module.device_setting.newdial.contact.DialWriteStopType
import com.pelmenex.device_module.device_setting.newdial.contact.IBaseDialContact
import com.pelmenex.device_module.device_setting.newdial.contact.ProgressType
import com.pelmenex.device_module.device_setting.newdial.model.SendDialModel
import com.pelmenex.device_module.device_setting.newdial.viewmodel.DialAiViewModel
import com.pelmenex.device_module.device_setting.newdial.viewmodel.resp.DownloadProgressType
import com.pelmenex.device_module.device_setting.newdial.viewmodel.resp.ProgressListener
import com.pelmenex.lib_common.base.BaseActivity
import com.pelmenex.lib_common.base.BaseFragment
import com.pelmenex.lib_common.dialog.DialogRemindStyle
import com.pelmenex.lib_common.utils.BleType
import com.pelmenex.lib_common.utils.CustomBlurBgDialog
import com.pelmenex.lib_common.utils.CustomProgressDialog
import com.uber.autodispose.AutoDispose

import io.reactivex.android.schedulers.AndroidSchedulers

class SendDialFragment : BaseFragment(), IBaseDialContact.IBaseDialProgress, ProgressListener {
    private lateinit var viewModel: DialAiViewModel
    /**
     * The same instance is handed to SendDialAdapter in onViewCreated, so it must be changed in
     * place and never reassigned once the view exists.
     */
    lateinit var list: MutableList<SendDialModel>
    lateinit var rootView: View
    private lateinit var tvChooseArea: TextView
    private lateinit var tvSendDial: TextView
    private lateinit var rlSendDial: RelativeLayout
    lateinit var adapter: SendDialAdapter
    /**
     * Index of the selected entry, read both by the send button and by onDownloadFinish; it starts
     * at 0, so the first entry is sent if the user never taps.
     */
    private var position: Int = 0
    /**
     * Previous selection, kept so a tap redraws only the two cells whose state changed.
     */
    private var lastPosition: Int = 0

    //发表盘
    private lateinit var sendDialImpl: BaseDialImpl

    //表盘进度条
    private lateinit var dialInstall: View

    //进度条dialog
    private var progressDialog: CustomProgressDialog? = null

    //设备类型
    private lateinit var bleType: BleType

    //发送表盘按钮的宽度(dp)
    private val SEND_DIAL_WIDTH = 230f

    //表盘毛玻璃效果
    private var blurDialog: CustomBlurBgDialog? = null
    /**
     * Background image for the success dialog; it is public and is never assigned inside this
     * class, so it stays null unless set from outside.
     */
    var blurBitmap: Bitmap? = null

    //超时处理
    private val handler: Handler = Handler(Looper.getMainLooper())

    //超时计数
    private val timeOutRunnable = TimeOutRunnable()

    /**
     * Posted on the main handler; when it fires, it clears the busy flag and the button state
     * through restoreMessage and then reports the timeout.
     */
    private inner class TimeOutRunnable : Runnable {
        override fun run() {
            restoreMessage()
            SnackbarUtils.with(requireView()).setMessage("Time out").show()
        }

    }

    /**
     * The listener and the bitmap subscription are registered before the view exists, so data can
     * arrive before onViewCreated runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the activity, so isDownloadFile and isInstallSuccess outlive
        // this fragment.
        viewModel = ViewModelProvider(
            mContext as BaseActivity,
            ViewModelProvider.NewInstanceFactory()
        ).get(
            DialAiViewModel::class.java
        )
        list = mutableListOf<SendDialModel>()
        val sendDailData = arguments
        viewModel.initData()
        viewModel.setOnProgressListener(this)
        // Throws if the fragment is opened without arguments.
        viewModel.getImageUrl(sendDailData!!)
        viewModel.getAiDialList()
        initListener()

        // The protocol type is chosen once here and reused for every DialWriteModel built on send.
        bleType = if (BluetoothOperation.isMtk()) BleType.MTK else BleType.PROTO_BUF
        showProgressDialog()
        // Registers this fragment as the receiver of write progress and stop events.
        sendDialImpl = BaseDialImpl(bleType).apply {
            onSetDialInit(this@SendDialFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_send_dial, container, false)
    }

    private fun initToolBar() {
        val activity = mContext as BaseActivity
        activity.setNotNeedToolBar(false)
        activity.setStatusColor(R.color.color_186EDC)
        activity.setToolBarColor(R.color.color_186EDC)
        activity.setToolBarTitle(activity.getString(R.string.dial_store_my_style))
        activity.setNeedBack(true)
        activity.setNeedRightView(false)
        // The toolbar back arrow follows the same rule as the system back press.
        activity.setLeftClick {
            if (viewModel.isDownloadFile) showTipDialog() else finishFragment()
        }
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initToolBar()
        //获取布局
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        rootView = view.findViewById(R.id.rootView)
        tvChooseArea = view.findViewById(R.id.choose_area)
        tvSendDial = view.findViewById(R.id.send_dial)
        dialInstall = view.findViewById(R.id.dial_install_pro)
        rlSendDial = view.findViewById(R.id.rl_send_dial)
        // Three columns of dial previews.
        val layoutManager = GridLayoutManager(mContext, 3)
        adapter = SendDialAdapter(list)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Selection is kept in each entry's selectIndex: 0 is selected and -1 is not. Tapping the
        // already-selected item clears it and sets it again, so nothing needs redrawing.
        adapter.setOnItemClickListener { _, _, i ->
            if (viewModel.isDownloadFile) {
                SnackbarUtils.with(requireView())
                    .setMessage(getString(R.string.dial_install_setting_tip))
                    .show()
                return@setOnItemClickListener
            }
            clearIndex()
            position = i
            list[position].selectIndex = 0
            if (position != lastPosition) {
                adapter.notifyItemChanged(position)
                adapter.notifyItemChanged(lastPosition)
            }
            lastPosition = i
        }
        tvChooseArea.setOnClickListener {
            if (viewModel.isDownloadFile) showTipDialog() else finishFragment()
        }
        // The busy flag is not set here but in onDownloadStart, so a second tap before that
        // callback arrives is not blocked by the isDownloadFile check.
        tvSendDial.setOnClickListener {
            if (list.size == 0)
                return@setOnClickListener
            if (viewModel.isDownloadFile) {
                SnackbarUtils.with(requireView())
                    .setMessage(getString(R.string.dial_install_setting_tip))
                    .show()
                return@setOnClickListener
            }
            tvChooseArea.visibility = View.GONE
            tvSendDial.background = ContextCompat.getDrawable(mContext, R.drawable.dial_install_bg)
            tvSendDial.text = getString(R.string.dial_ai_send_dial_ing)
            // A fixed 230 dp width with weight 0 takes the button out of the row's weight sharing;
            // restoreMessage reverses this.
            val send_params = tvSendDial.layoutParams as LinearLayout.LayoutParams
            send_params.width = ConvertUtils.dp2px(SEND_DIAL_WIDTH)
            send_params.weight = 0f
            tvSendDial.layoutParams = send_params
            val dialWriteModel = DialWriteModel(bleType)
            // The first two command byte arrays of the selected entry; if either is empty, the
            // send is abandoned and the fragment closes.
            dialWriteModel.binByte1 = list[position].cmdBytes[0]
            dialWriteModel.binByte2 = list[position].cmdBytes[1]
            if (dialWriteModel.binByte1.isEmpty() || dialWriteModel.binByte2.isEmpty()) {
                ToastUtils.showShort("file error，please try again")
                dismissDialog()
                finishFragment()
                return@setOnClickListener
            }
            dialWriteModel.indexNum = 0xFF
            sendDialImpl.setDialToDevice(list[position].sendDialBytes, dialWriteModel)
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (viewModel.isDownloadFile) showTipDialog() else finishFragment()
                }
            })
        // Posted so that rlSendDial has been measured. The left margin centres the bar under the
        // shrunken button: for a 1080 px container and 230 dp = 690 px at density 3, the margin is
        // (1080 - 690) / 2 = 195 px.
        dialInstall.post {
            val layoutParams = dialInstall.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(
                ((rlSendDial.width - ConvertUtils.dp2px(SEND_DIAL_WIDTH)) / 2),
                0,
                0,
                0
            )
            dialInstall.layoutParams = layoutParams
        }
    }

    private fun clearIndex() {
        for (index in 0 until list.size) {
            list[index].selectIndex = -1
        }
    }

    /**
     * Bitmap results are delivered on the main thread and disposed with the fragment's scope
     * provider; SendDialListConsumer receives this fragment.
     */
    @SuppressLint("CheckResult")
    private fun initListener() {
        viewModel.bitmapSubject.observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe(SendDialListConsumer(this))
    }

    /**
     * Runs on the caller's thread, unlike the other callbacks; it marks the write as busy and arms
     * the timeout.
     */
    override fun onDownloadStart() {
        viewModel.isDownloadFile = true
        handler.removeCallbacks(timeOutRunnable)
        handler.postDelayed(timeOutRunnable, 60 * 1000)
    }

    override fun onProgress(type: ProgressType, progress: Int) {
        // Each progress event re-arms the timer, so the 60 seconds measure silence between events
        // rather than the total write time.
        handler.post {
            setProgressWidth(progress)
            handler.removeCallbacks(timeOutRunnable)
            handler.postDelayed(timeOutRunnable, 60 * 1000)
        }
    }

    override fun onDownloadFinish() {
        handler.post {
            // Throws if the selected entry has no cover bitmap.
            viewModel.saveCoverFile(list[position].bitmapCover!!)
        }
    }

    /**
     * Reverses every change made by the send click: width 0 with weight 1 lets the button share
     * the row again, and the bar shrinks to nothing.
     */
    private fun restoreMessage() {
        viewModel.isDownloadFile = false
        tvSendDial.text = getString(R.string.dial_ai_send_dial)
        tvChooseArea.visibility = View.VISIBLE
        tvChooseArea.background = ContextCompat.getDrawable(mContext, R.drawable.dial_bg_normal)
        tvSendDial.background = ContextCompat.getDrawable(mContext, R.drawable.dial_bg_selected)
        val send_params = tvSendDial.layoutParams as LinearLayout.LayoutParams
        send_params.width = 0
        send_params.weight = 1f
        tvSendDial.layoutParams = send_params
        setProgressWidth(0)
        handler.removeCallbacks(timeOutRunnable)
    }

    /**
     * The UI is restored first, so it returns to idle whatever the outcome; any stop other than
     * SUCCESS is shown by its enum name.
     */
    override fun writeDialHasStop(stopType: DialWriteStopType) {
        //完成后需要恢复初始化
        restoreMessage()
        if (stopType == DialWriteStopType.SUCCESS) {
            viewModel.isInstallSuccess = true
            showSuccessDialog()
        } else {
            SnackbarUtils.with(requireView()).setMessage(stopType.name).show()
        }
        // Drops all pending posts, including queued progress updates that would otherwise regrow
        // the bar after the reset.
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * Values 1 to 4 are raised to 5 so that early progress stays visible. Integer math: on a 690
     * px button, progress 3 becomes 5 and gives 34 px, while progress 50 gives 345 px.
     */
    private fun setProgressWidth(progress: Int) {
        val number = if (progress in 1..4) 5 else progress
        val layoutParams = dialInstall.layoutParams
        layoutParams.width = tvSendDial.measuredWidth * number / 100
        // The bar fills the height of its parent.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialInstall.layoutParams = layoutParams
    }

    /**
     * The ok callback only closes the dialog and keeps the write running; cancel closes it and
     * leaves. The button texts are set after show().
     */
    private fun showTipDialog() {
        val alert = TipDialog(mContext, true)
        alert.setClickCallBack(object : DialogRemindStyle.ClickCallBack {
            override fun ok() {
                alert.dismiss()
            }

            override fun cancel() {
                alert.dismiss()
                finishFragment()
            }
        })
        alert.show()
        alert.setTitleMsg(getString(com.pelmenex.device_module.R.string.device_module_device_setting_tip_dialog_title))
        alert.setBt_okText(getString(com.pelmenex.device_module.R.string.device_module_device_setting_unbind_no))
        alert.setBt_cancel(getString(com.pelmenex.device_module.R.string.device_module_update_dialog_ok))
        alert.setContentMsg(getString(com.pelmenex.device_module.R.string.dial_install_out_tip))
    }

    /**
     * Clears the busy flag and releases the dial writer before navigating, so nothing keeps
     * writing for a fragment that is gone.
     */
    fun finishFragment() {
        viewModel.isDownloadFile = false
        sendDialImpl.onDestroy()
        findNavController().navigateUp()
    }

    //下载进度回调
    override fun onProgress(progress: Int, downloadProgressType: DownloadProgressType) {
        // Download callback from the view model; it may arrive on another thread, as the logged
        // thread name shows, so UI updates are posted to the main handler.
        LogUtils.i("进度:" + progress + "----" + downloadProgressType.name + "---" + Thread.currentThread().name)
        handler.post {
            progressDialog?.setProgress(getOneProgress(progress, downloadProgressType))
            progressDialog?.setTitle("Loading: " + downloadProgressType.name)
        }
    }

    /**
     * Each stage fills one quarter of the bar: stage progress is scaled to 0–25 and then offset by
     * the stage. For example, BG at 40 gives 10 + 50 = 60, and the fraction is truncated.
     */
    private fun getOneProgress(progress: Int, downloadProgressType: DownloadProgressType): Int {
        var myProgress = (progress / 100.0f * 25).toInt()
        myProgress += when (downloadProgressType) {
            DownloadProgressType.LIST -> 0
            DownloadProgressType.BIN -> 25
            DownloadProgressType.BG -> 50
            DownloadProgressType.MERGE_IMAGE -> 75
        }
        return myProgress
    }

    /**
     * Dismisses the loading dialog once every download stage has finished.
     */
    override fun onProgressFinish() {
        handler.post {
            dismissDialog()
        }
    }

    /**
     * 显示下载进度的dialog
     */
    private fun showProgressDialog() {
        // The dialog is built only once, with a maximum of 100 and no cancel; later calls just
        // show it again if it is hidden.
        if (progressDialog == null) {
            val build = CustomProgressDialog.Builder().apply {
                setShowImage(true)
                setMaxProgress(100)
            }
            progressDialog = CustomProgressDialog(mContext)
            progressDialog!!.setBuilder(build).show()
            progressDialog!!.setCancelable(false)
        } else {
            showDialog()
        }
    }

    private fun showDialog() {
        progressDialog?.let {
            if (!it.isShowing) progressDialog?.show()
        }
    }

    fun dismissDialog() {
        progressDialog?.let {
            if (it.isShowing) progressDialog?.dismiss()
        }
    }

    /**
     * Cancels the timeout and any queued UI posts so that none run after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The dialog instance is reused across successes; it cannot be cancelled by the user and
     * closes itself after 3 seconds through a post on rootView.
     */
    private fun showSuccessDialog() {
        val customBlurBgDialogBuilder = CustomBlurBgDialog.Builder().apply {
            setImageIcon(R.drawable.ic_launcher_foreground)
            setImageBg(blurBitmap)
            setStatus(getString(R.string.succeed))
        }
        if (blurDialog == null) {
            blurDialog = CustomBlurBgDialog(mContext)
        }
        blurDialog!!.setCancelable(false)
        blurDialog!!.setCanceledOnTouchOutside(false)
        blurDialog!!.setBuilder(customBlurBgDialogBuilder).show()
        rootView.postDelayed({
            blurDialog!!.dismiss()
        }, 3000)
    }
}
