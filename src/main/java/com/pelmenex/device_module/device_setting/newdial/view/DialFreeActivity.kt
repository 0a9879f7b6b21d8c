/*
 * Runs the screen where the user builds a custom watch dial from background, pointer, scale and
 * colour options, then installs it. initData reads the DataCustom extra and creates the view model
 * and presenter. initView sizes the preview and wires the list adapter, footer button and retry
 * text. Three view-model subjects then drive the screen: dialInitSubject builds the option
 * sections, dialSubject refreshes the preview and selections, and progressSubject shows install
 * progress. Taps on options go to the presenter, and gallery pictures go through PictureSelector
 * or the system crop intent. While freePresenter.writingDial is true, leaving the screen and
 * resetting are both blocked.
 */
package com.pelmenex.device_module.device_setting.newdial.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pelmenex.awlog.AwLog
import com.pelmenex.data_link.utils.AppConfigUtil
import com.pelmenex.device_module.R
import com.pelmenex.device_module.common.activity.DeviceModuleBaseActivity
import com.pelmenex.device_module.common.view.dialog.TipDialog
import com.pelmenex.device_module.databinding.ActivityDialFreeBinding
import com.pelmenex.device_module.device_setting.configure.DeviceUtils
import com.pelmenex.device_module.device_setting.newdial.adapter.DialFreeBaseAdapter
import com.pelmenex.device_module.device_setting.newdial.contact.DialFreePresenter
import com.pelmenex.device_module.device_setting.newdial.contact.DialFreeViewModel
import com.pelmenex.device_module.device_setting.newdial.data.DialChooseData
import com.pelmenex.device_module.device_setting.newdial.data.DialFreeBgData
import com.pelmenex.device_module.device_setting.newdial.data.DialFreeData
import com.pelmenex.device_module.device_setting.newdial.data.DialProgressData
import com.pelmenex.device_module.device_setting.newdial.model.BaseMark
import com.pelmenex.device_module.device_setting.newdial.model.DataCustom
import com.pelmenex.device_module.device_setting.newdial.model.DialFreeColorModel
import com.pelmenex.device_module.device_setting.newdial.model.DialFreeImageModel
import com.pelmenex.device_module.device_setting.newdial.model.DialFreeImageScaleModel
import com.pelmenex.device_module.device_setting.newdial.model.DialFreeModel
import com.pelmenex.device_module.device_setting.newdial.model.HColor
import com.pelmenex.device_module.device_setting.newdial.model.Mark
import com.pelmenex.device_module.device_setting.newdial.model.Shape
import com.pelmenex.lib_common.DensityUtil
import com.pelmenex.lib_common.GlideEngine
import com.pelmenex.lib_common.dialog.DialogRemindStyle
import com.pelmenex.lib_common.toast.ToastUtils
import com.pelmenex.lib_common.utils.PathUtils
import com.jakewharton.rxbinding4.view.clicks
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.UCropOptions
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.uber.autodispose.AutoDispose

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

/**
 * Implements DialFreeBaseAdapter.ImageClickListener, so taps on option images in the list arrive
 * in imgClickBack.
 */
class DialFreeActivity : DeviceModuleBaseActivity(), DialFreeBaseAdapter.ImageClickListener {

    /**
     * Created on first use in showTipDialog and kept for later calls, so only one instance of this
     * dialog is built.
     */
    var tipDialog: TipDialog? = null

    //获取UI数据的
    private lateinit var freeBaseAdapter: DialFreeBaseAdapter
    /**
     * Built in initData with this activity. Its writingDial flag gates back() and the reset
     * action, and its hasSet value is returned as the activity result.
     */
    lateinit var freePresenter: DialFreePresenter
    /**
     * Obtained through NewInstanceFactory. The same instance is handed to freePresenter, and its
     * subjects are subscribed to in the init*Subscribe methods.
     */
    lateinit var viewModel: DialFreeViewModel
    /**
     * Read from the "DIAL_CUSTOM_INFO" extra with a non-null assertion, so starting the screen
     * without that extra throws. Its width, height and shape set every size and crop ratio used
     * here.
     */
    lateinit var dataCustom: DataCustom
    /**
     * The same list object is given to the adapter, so changes here only show after a notify call.
     * The background section is inserted at index 0, and the pointer, scale and colour sections
     * are appended after it. The isSdImage branch relies on index 0 being the background section.
     */
    lateinit var dialFreeList: MutableList<DialFreeModel>

    private lateinit var binding: ActivityDialFreeBinding



    /**
     * Set to the screen width in initData. changeProgress scales it by the percentage to get the
     * filled bar width.
     */
    var proMaxWidth = 0 //自定义安装进度条的父布局的最大宽度

    /**
     * The defaults are replaced by dataCustom.width and height in initView. They then serve as the
     * crop ratio, the crop output size and the minimum picture size in setPicToView.
     */
    var mWidth = 320 // 默认320 320
    var mHeight = 360
    /**
     * Preview size in pixels, recomputed in initView from 107dp and the dial's aspect ratio.
     */
    var viewWidth = 320
    var viewHeight = 360

    /**
     * Relative folder names appended to the per-model dial folder from PathUtils. Local files
     * found there replace the remote image URLs of marks, needles and backgrounds.
     */
    companion object {
        @JvmStatic
        val PATH_MARK = "archieve/mark"
        @JvmStatic
        val PATH_NEEDLE = "archieve/needle"
        @JvmStatic
        val PATH_BND = "archieve/bnd"
    }

    /**
     * The order matters. initData must create dataCustom, dialFreeList, viewModel and
     * freePresenter before initView and the subscriptions use them. initView assigns headImageView
     * and the footer, which the subscriber callbacks touch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDialFreeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()
        initView()
        initBaseSubscribe()
        initProgressSubscribe()
        initCanEditSubscribe()

        // Called only after all three subjects are subscribed, so the name and description are
        // passed once every observer is in place.
        freePresenter.initEvent(dataCustom.name, dataCustom.desc)
    }

    /**
     * Lets the presenter release its own work when the activity goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        freePresenter.onDestroy()
    }

    /**
     * While a dial is being written, the tip dialog is shown and the screen stays open. Otherwise
     * the presenter's hasSet flag goes back under "result" with
     * DialStoreActivity.RESULT_CODE_FREE.
     */
    override fun back() {
        if (freePresenter.writingDial) { //正在写入不能修改
            showTipDialog()
            return
        }
        val intent = Intent()//创建Intent对象
        intent.putExtra("result", freePresenter.hasSet)
        this.setResult(DialStoreActivity.RESULT_CODE_FREE, intent)//intent为该Activity要返回的数据
        this.finish()
    }

    /**
     * The ok and cancel callbacks only call their super methods, so closing is left to the dialog
     * itself. The texts are set after show(), and only one button is displayed.
     */
    private fun showTipDialog() {
        if (tipDialog == null) {
            tipDialog = TipDialog(this, true)
        }
        tipDialog?.let { tipDialog ->
            tipDialog.setClickCallBack(object : DialogRemindStyle.ClickCallBack {
                override fun ok() {
                    super.ok()
                }

                override fun cancel() {
                    super.cancel()
                }
            })
            tipDialog.setOnlyOneBT(true)
            tipDialog.show()
            tipDialog.setTitleMsg(getString(R.string.device_module_device_setting_tip_dialog_title))
            tipDialog.setBt_okText(getString(R.string.device_module_device_setting_unbind_no))
            tipDialog.setBt_cancel(getString(R.string.device_module_update_dialog_ok))
            tipDialog.setContentMsg(getString(R.string.dial_install_out_tip))
        }
    }

    private fun initView() {
        mWidth = dataCustom.width
        mHeight = dataCustom.height
        // Preview width is fixed at 107dp, and height keeps the dial ratio with integer division.
        // Example: a 320x360 dial at 3x density gives 321px wide and 321*360/320 = 361px high.
        viewWidth = DensityUtil.dip2px(
            this, 107F
        )
        viewHeight = viewWidth * dataCustom.height / dataCustom.width


        // Smaller 95dp thumbnail size with the same ratio, passed to the adapter with the shape
        // for drawing option items.
        var mWidthView = DensityUtil.dip2px(
            this, 95F
        )
        var mHeightView = mWidthView * dataCustom.height / dataCustom.width

        setLeftBackTo()
        setTitleText(getString(R.string.device_module_setting_edit_Dial))
        // Reset does nothing during a write. Otherwise presenter state is reset first, then
        // recoveryAllView clears the preview and list selections.
        setRightText(getString(R.string.device_module_reset), object : DeviceModuleBaseActivity.ActionOnclickListener {
            override fun onclick() {
                if (!freePresenter.writingDial) {
                    freePresenter.recoveryStatus()
                    recoveryAllView()
                }
            }
        })

        // The list stays hidden and the spinner shows until dialInitSubject reports whether
        // editing is possible.
        binding.recyclerView.visibility = View.INVISIBLE //初始化不现实列表
        binding.dialFreeProgressBar.visibility = View.VISIBLE


        binding.dialFreeHeadImg.imageOutsideLayout.layoutParams.width = viewWidth
        binding.dialFreeHeadImg.imageOutsideLayout.layoutParams.height = viewHeight

        binding.dialFreeUpHeadImg.layoutParams.width = viewWidth
        binding.dialFreeUpHeadImg.layoutParams.height = viewHeight
        // The inner image view of the preview layout. Every later preview load goes into it, so it
        // must be set before any subject emits.
        headImageView = binding.dialFreeHeadImg.imageInsideLayout

        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        binding.recyclerView.layoutManager = layoutManager
        freeBaseAdapter = DialFreeBaseAdapter(dialFreeList)
        freeBaseAdapter.setWidthAndHeight(mWidthView, mHeightView, dataCustom.shape)
        freeBaseAdapter.onImageClickListener = this
        binding.recyclerView.adapter = freeBaseAdapter

        // Footer holding the install button, inflated without a parent and appended after all
        // option sections. showInstallView toggles its visibility.
        mFootView =
            LayoutInflater.from(this).inflate(R.layout.adapter_dial_free_set_item, null);
        installButton = mFootView.findViewById(R.id.dial_free_set_btn)
        freeBaseAdapter.addFooterView(mFootView)
        showInstallView(false)
        binding.dialFreeUpHeadImg.visibility = View.VISIBLE
        // Square dials load both preview layers plainly. Circular dials crop both into circles
        // with a zero-width border and use a different background drawable.
        if (dataCustom.shape == Shape.SQUARE) { //方形表盘
            binding.dialFreeHeadImg.imageOutsideLayout.setBackgroundResource(R.drawable.dial_img_bg_base_up)
            Glide.with(this).load(dataCustom.default_effect_url)
                .into(headImageView)
            Glide.with(this).load(dataCustom.upper_effect_url)
                .into(binding.dialFreeUpHeadImg)
        } else { //圆形表盘
            binding.dialFreeHeadImg.imageOutsideLayout.setBackgroundResource(R.drawable.dial_img_bg_base_circle_no)
            Glide.with(this).load(dataCustom.default_effect_url)
                .apply(RequestOptions.bitmapTransform(CropCircleWithBorderTransformation(0, 0xFFFFFF)))
                .into(headImageView)
            Glide.with(this).load(dataCustom.upper_effect_url)
                .apply(RequestOptions.bitmapTransform(CropCircleWithBorderTransformation(0, 0xFFFFFF)))
                .into(binding.dialFreeUpHeadImg)
        }
        // throttleFirst lets only the first tap in each 1000ms window through. Install starts only
        // when canSetDial reports a complete choice. The shelter is shown before beginInstallDial
        // so the screen stops taking taps during the write.
        installButton.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(object : io.reactivex.rxjava3.functions.Consumer<Unit> {
            override fun accept(t: Unit) {
                if (freePresenter.canSetDial()) { //表盘选择完成之后才允许写入
                    showInstallView(true)
                    freePresenter.beginInstallDial(dataCustom.config_url)
                } else {
                    showCompressErrorTipDialog(getString(R.string.dial_free_need_choose_dial))
                }
            }
        })

        // The error text acts as a retry. It restores the spinner, hides itself and asks the
        // presenter again whether the dial can be edited, which leads to another dialInitSubject
        // emission.
        binding.dialFreeErrorText.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(object : io.reactivex.rxjava3.functions.Consumer<Unit> {
            override fun accept(t: Unit) {
                binding.dialFreeProgressBar.visibility = View.VISIBLE
                binding.dialFreeErrorText.visibility = View.GONE
                freePresenter.getDialCanEdit(dataCustom)
            }
        })
    }

    /**点击重置的时候，恢复所有界面状态*/
    private fun recoveryAllView() {
        if (dataCustom.shape == Shape.SQUARE) { //方形表盘
            Glide.with(this).load(dataCustom.default_effect_url)
                .into(headImageView)
        } else { //圆形表盘
            Glide.with(this).load(dataCustom.default_effect_url)
                .apply(RequestOptions.bitmapTransform(CropCircleWithBorderTransformation(0, 0xFFFFFF)))
                .into(headImageView)
        }
        // Each section's items are cast to that section's model type. Background and pointer items
        // are unselected, scale items also get chooseType 0, and colour items are unchecked.
        dialFreeList.forEach { parent ->
            when(parent.nameId) {
                DialFreeModel.ELEMENT_BG -> { //背景
                    parent.customDialInfo.forEach { child ->
                        (child as DialFreeImageModel).apply {
                            choose = false
                        }
                    }
                }
                DialFreeModel.ELEMENT_POINTER -> { //指针
                    parent.customDialInfo.forEach { child ->
                        (child as DialFreeImageModel).apply {
                            choose = false
                        }
                    }
                }
                DialFreeModel.ELEMENT_SCALE -> { //刻度
                    parent.customDialInfo.forEach { child ->
                        (child as DialFreeImageScaleModel).apply {
                            choose = false
                            chooseType = 0
                        }
                    }
                }
                DialFreeModel.ELEMENT_COLOR -> { //颜色
                    parent.customDialInfo.forEach { child ->
                        (child as DialFreeColorModel).apply {
                            check = false
                        }
                    }
                }
                else -> {}
            }
        }
        // A full refresh, because every section may have changed.
        freeBaseAdapter.notifyDataSetChanged()
    }

    lateinit var headImageView: ImageView

    /**首次安装按钮*/
    lateinit var installButton: Button
    /**
     * Footer view from initView, hidden while installing so the install button cannot be pressed
     * twice.
     */
    lateinit var mFootView: View

    //初始化遮罩,和footView父布局
    private fun initCanEditSubscribe() {
        // Builds the background section from DialFreeBgData, then lets initDataEvent add the other
        // sections. On hasError only the retry text is shown and the list stays hidden.
        viewModel.dialInitSubject.observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe(object : io.reactivex.functions.Consumer<DialFreeBgData> {
                override fun accept(t : DialFreeBgData) {
                    if (t.hasError) { //存在异常情况
                        binding. dialFreeProgressBar.visibility = View.GONE
                        binding.dialFreeErrorText.visibility = View.VISIBLE
                        binding.recyclerView.visibility = View.INVISIBLE
                        return
                    }

                    binding.dialFreeProgressBar.visibility = View.GONE
                    binding.dialFreeErrorText.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    // Hides the shelter and install layout and shows the footer before the
                    // sections are built.
                    showInstallView(false)
                    val bgList: MutableList<MultiItemEntity> = mutableListOf()

                    // A background picked earlier from a file path is put first, marked as chosen,
                    // with order -1. Its url and name are asserted non-null.
                    if (t.chooseData.bgType == DialChooseData.PATH) {
                        val mark = Mark(
                            t.chooseData.bgUrl!!,
                            t.chooseData.bgName!!, 0, -1
                        )
                        val imageModel = DialFreeImageModel(Shape.SQUARE, mark)
                        imageModel.choose = true
                        bgList.add(imageModel)
                    }

                    var bgPosition = -1
                    // filterIndexed is used only as an indexed loop and its returned list is
                    // discarded. For each background mark, a local file named after the last
                    // segment of img_url is checked. Example: ".../x/bg1.png" looks for prefixBnd
                    // + "bg1.png". If it exists, the shared mark's img_url is overwritten with
                    // that path.
                    if (!dataCustom.bndList.isNullOrEmpty()) {
                        val deviceMod = DeviceUtils.getDeviceInfo().model
                        val prefixBnd = PathUtils.getDialAllZipFilePathStr(deviceMod) + PATH_BND
                        val downPos = dataCustom.bndList!!.filterIndexed { index, mark: BaseMark ->
                            val file = File(prefixBnd + mark.img_url.split("/").toTypedArray().last())
                            if (file.exists()) {
                                mark.img_url = file.absolutePath
                            }
                            val mark = Mark(
                                mark.img_url,
                                mark.name, 0, mark.order
                            )
                            val imageModel = DialFreeImageModel(Shape.SQUARE, mark)
                            // Only when the saved choice is by name, the matching background is
                            // selected. bgPosition records its index within bndList.
                            if (t.chooseData.bgType == DialChooseData.NAME) {
                                if (mark.name == t.chooseData.bgName) {
                                    imageModel.choose = true
                                    bgPosition = index
                                }
                            }
                            bgList.add(imageModel)
                        }
                    } else {
                        // With no background list but an editable dial, the first image of the
                        // presenter's parsed dial JSON becomes a single unselected background
                        // named "0". mDialJsonBean is asserted non-null here.
                        if (t.canEdit) { //可修改,没有bgList说明是默认背景
                            if (freePresenter.mDialJsonBean!!.imgs?.isNotEmpty() == true) {
                                val mark = Mark(
                                    freePresenter.mDialJsonBean!!.imgs[0],
                                    "0", 0, 0
                                )
                                val imageModel = DialFreeImageModel(Shape.SQUARE, mark)
                                bgList.add(imageModel)
                            }
                        }
                    }

                    // The section is only added when at least one background exists. It goes to
                    // index 0 with the edit flag and the selected index from bndList.
                    if (bgList.size > 0) {
                        val bgModel = 
                            DialFreeModel(getString(R.string.dial_free_bg_title), DialFreeModel.ELEMENT_BG, customDialInfo = bgList)
                        bgModel.canEdit = t.canEdit
                        bgModel.selectIndex = bgPosition
                        dialFreeList.add(0,bgModel)
                    }
                    // The pointer, scale and colour sections are appended after the background
                    // section. initDataEvent ends with one full list refresh.
                    initDataEvent(t)
                }
            })
    }

    /**压缩错误提示框*/
    private fun showCompressErrorTipDialog(conMsg: String) {
        var dialog = TipDialog(this, true)
        dialog.setClickCallBack(object : DialogRemindStyle.ClickCallBack {
            override fun ok() {
                super.ok()
                dialog.dismiss()
            }

            override fun cancel() {
                super.cancel()
            }
        })
        dialog.setOnlyOneBT(true)
        dialog.show()
        dialog.setTitleMsg(getString(R.string.device_module_device_setting_tip_dialog_title))
        dialog.setBt_okText(getString(R.string.sport_module_ok))
        dialog.setContentMsg(conMsg)
    }

    /**基础数据返回， 根据格式刷新*/
    private fun initBaseSubscribe() {
        // Handles each DialFreeData emission: error codes, newly added gallery backgrounds, header
        // texts, the preview bitmap and default selections.
        viewModel.dialSubject.observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(object : io.reactivex.functions.Consumer<DialFreeData> {
                override fun accept(t: DialFreeData) {
                    /**修改错误状态*/
                    if (t.hasCompressErrorType == 2) { //压缩格式错误状态提示
                        binding.dialSendShelterView.visibility = View.GONE //遮罩也需要关闭, 否则不能点击
                        binding.dialFreeProgressBar.visibility = View.GONE
                        showCompressErrorTipDialog(getString(R.string.dial_free_compress_error))
                        return
                    } else if ( t.hasCompressErrorType == 3) { //存在图片太小压缩错误
                        binding.dialSendShelterView.visibility = View.GONE //遮罩也需要关闭, 否则不能点击
                        binding.dialFreeProgressBar.visibility = View.GONE
                        showCompressErrorTipDialog(getString(R.string.dial_pic_small))
                        return
                    } else if (t.hasCompressErrorType == 1) { //图片操作太快
                        showCompressErrorTipDialog(getString(R.string.dial_free_compress_time_big))
                    }
                    // A gallery picture has been composited. A new chosen item is inserted at
                    // position 0 of dialFreeList[0], and every other item there is deselected.
                    if (t.isSdImage) { //本地选择加载默认首个
                        binding.dialSendShelterView.visibility = View.GONE //遮罩也需要关闭, 否则不能点击
                        binding.dialFreeProgressBar.visibility = View.GONE

                        //对新选择的图片进行处理
                        val imageName = (System.currentTimeMillis() / 1000).toString()
                        // The name is the current time in seconds with its first five digits
                        // dropped. Example: 1234567890 becomes "67890". The same name is passed to
                        // addSdImgName so the presenter and the list agree.
                        val bgMark = Mark(t.bgUrl, imageName.substring(5, imageName.length), 0, -1)
                        val bgModel = DialFreeImageModel(Shape.SQUARE, bgMark)
                        bgModel.choose = true
                        dialFreeList[0].customDialInfo.add(0, bgModel)
                        dialFreeList[0].customDialInfo.forEachIndexed { index, it ->
                            if (index != 0) {
                                (it as DialFreeImageModel).choose = false
                            }
                        }

                        binding.dialFreeUpHeadImg.visibility = View.VISIBLE
                        freePresenter.addSdImgName(imageName.substring(5, imageName.length))
                        // Only row 0, the background section, is redrawn.
                        freeBaseAdapter.notifyItemChanged(0)
                    }

                    /**这里现实列表中的文字*/
                    binding.dialFreeHeadTitleTxt.text = t.dialName
                    binding.dialFreeHeadContentText.text = t.dialIntroduction
                    /**头像部分*/

                    if (t.headBitmap != null) {
                        // The composed preview replaces the head image, with the same circular
                        // crop as initView for non-square dials.
                        if (dataCustom.shape == Shape.SQUARE) {
                            Glide.with(this@DialFreeActivity).load(t.headBitmap).into(headImageView)
                        } else { //圆形表盘
                            Glide.with(this@DialFreeActivity).load(t.headBitmap)
                                .apply(RequestOptions.bitmapTransform(CropCircleWithBorderTransformation(0, 0xFFFFFF)))
                                .into(headImageView)
                        }
                    }

                    /** 初始设置默认值, */
                    if (t.needChoose()) { //需要变更选择
                        // index counts sections in list order, so it matches the adapter row of
                        // each section. For each flag that is set, the first item of the pointer,
                        // scale or colour section is selected and that row is refreshed.
                        var index = 0
                        dialFreeList.forEach { parent ->
                            when(parent.nameId) {
                                DialFreeModel.ELEMENT_POINTER -> { //更新指针
                                    if (t.pointChoose) {
                                        (parent.customDialInfo[0] as DialFreeImageModel).apply {
                                            choose = true
                                            freeBaseAdapter.notifyItemChanged(index)
                                        }
                                    }
                                }
                                DialFreeModel.ELEMENT_SCALE -> { //刻度
                                    if (t.scaleChoose) {
                                        (parent.customDialInfo[0] as DialFreeImageScaleModel).apply {
                                            choose = true
                                            chooseType = 1
                                            freeBaseAdapter.notifyItemChanged(index)
                                        }
                                    }
                                }
                                DialFreeModel.ELEMENT_COLOR -> { //表背景颜色
                                    if (t.colorChoose) {
                                        (parent.customDialInfo[0] as DialFreeColorModel).apply {
                                            check = true
                                            freeBaseAdapter.notifyItemChanged(index)
                                        }
                                    }
                                }
                            }
                            ++index
                        }
                    }
                }
            })
    }

    private fun initProgressSubscribe() {
        /**进度条*/
        viewModel.progressSubject.observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(object : io.reactivex.functions.Consumer<DialProgressData> {
                override fun accept(t: DialProgressData) {
                    // The percentage sets both the bar width and the text, and the status picks
                    // the label and whether the install overlay stays.
                    changeProgress(t.progress)
                    binding. dialProgressText.text = t.progress.toString() + "%"
                    changeProgressStatus(t.statusInt)
                }
            })
    }

    /**
     * Builds the pointer, scale and colour sections from dataCustom. Each one is preselected from
     * the saved choice in t.chooseData and appended to dialFreeList.
     */
    private fun initDataEvent(t: DialFreeBgData) {
        val pointList: MutableList<MultiItemEntity> = mutableListOf()
        var pointPosition = -1
        if (!dataCustom.needleList.isNullOrEmpty()) {
            val deviceMod = DeviceUtils.getDeviceInfo().model
            val prefixNeedle = PathUtils.getDialAllZipFilePathStr(deviceMod) + PATH_NEEDLE
            // Needle marks are wrapped directly, not copied, so the img_url rewrite to a local
            // file also changes dataCustom.needleList. index takes the mark's order. pointPosition
            // is the list index of the name that matches pointName.
            dataCustom.needleList!!.filterIndexed { index, mark: Mark ->
                val needleName = mark.img_url.split("/").toTypedArray()
                val file = File(prefixNeedle + needleName[needleName.size - 1])
                if (file.exists()) {
                    mark.img_url = file.absolutePath
                }
                val imageModel = DialFreeImageModel(Shape.SQUARE, mark)
                imageModel.index = mark.order
                /**第一次进来，如果和之前的模型相同，那么就处于中*/
                if (mark.name == t.chooseData.pointName) { //有选择，均以选择为准
                    imageModel.choose = true
                    pointPosition = index
                }
                pointList.add(imageModel)
            }
        }

        val scaleList: MutableList<MultiItemEntity> = mutableListOf()
        var scalePosition = -1
        if (!dataCustom.markList.isNullOrEmpty()) {
            val deviceMod = DeviceUtils.getDeviceInfo().model
            val prefixMark = PathUtils.getDialAllZipFilePathStr(deviceMod) + PATH_MARK
            // Scale marks are grouped in pairs, and each pair becomes one scale item. Example: 5
            // marks give (0,1), (2,3) and (4 with an empty second mark), so three items. Both
            // marks of a pair are checked for a local file.
            for (i in 0 until dataCustom.markList!!.size step 2) {
                val file = File(prefixMark + dataCustom.markList!![i].img_url.split("/").toTypedArray().last())
                if (file.exists()) {
                    dataCustom.markList!![i].img_url = file.absolutePath
                }

                val imageScaleModel: DialFreeImageScaleModel = if (i + 1 < dataCustom.markList!!.size) {
                    val fileOne = File(prefixMark + dataCustom.markList!![i + 1].img_url.split("/").toTypedArray().last())
                    if (fileOne.exists()) {
                        dataCustom.markList!![i + 1].img_url = fileOne.absolutePath
                    }

                    val mark1 = Mark(
                        dataCustom.markList!![i].img_url,
                        dataCustom.markList!![i].name, 0, dataCustom.markList!![i].order
                    )
                    val mark2 = Mark(
                        dataCustom.markList!![i + 1].img_url,
                        dataCustom.markList!![i + 1].name, 0, dataCustom.markList!![i + 1].order
                    )
                    DialFreeImageScaleModel(Shape.SQUARE, mark1, mark2)
                } else {
                    val mark1 = Mark(
                        dataCustom.markList!![i].img_url,
                        dataCustom.markList!![i].name, 0, dataCustom.markList!![i].order
                    )
                    val mark2 = Mark("", "", 0, 0)
                    DialFreeImageScaleModel(Shape.SQUARE, mark1, mark2)
                }
                /**第一次进来，如果和之前的模型相同，那么就处于中*/
                if (imageScaleModel.mark1.name == t.chooseData.scaleName) { //有选择，均以选择为准
                    imageScaleModel.choose = true
                    imageScaleModel.chooseType = 1
                    scalePosition = i / 2
                } else if (imageScaleModel.mark2.name == t.chooseData.scaleName) { //有选择，均以选择为准
                    imageScaleModel.choose = true
                    imageScaleModel.chooseType = 2
                    scalePosition = i / 2
                }
                imageScaleModel.index = dataCustom.markList!![i].order
                scaleList.add(imageScaleModel)
            }
        }

        val colorList: MutableList<MultiItemEntity> = mutableListOf()
        var colorPosition = -1
        if (!dataCustom.bnd_color_list.isNullOrEmpty()) {
            // Each rgb string is parsed with Color.parseColor, which throws
            // IllegalArgumentException on an unknown format. A saved colour is compared only after
            // it is parsed the same way.
            dataCustom.bnd_color_list!!.filterIndexed { index, hColor: HColor ->
                val imageModel = DialFreeColorModel(
                    Color.parseColor(hColor.rgb)
                )

                if (t.chooseData.color != null) {
                    if (imageModel.color == Color.parseColor(t.chooseData.color)) { //与数据库的相等
                        imageModel.check = true
                        colorPosition = index
                    }
                }
                colorList.add(imageModel)
            }
        }

        /**把处理指针的数据给过进来*/
        if (pointList.size > 0) {
            dialFreeList.add(
                DialFreeModel(
                    getString(R.string.dial_free_pointer_title),
                    DialFreeModel.ELEMENT_POINTER,
                    customDialInfo = pointList
                ).apply {
                    selectIndex = pointPosition
                }
            )
        }

        /**刻度*/
        if (scaleList.size > 0) {
            dialFreeList.add(
                DialFreeModel(
                    getString(R.string.dial_free_dial_title),
                    DialFreeModel.ELEMENT_SCALE,
                    customDialInfo = scaleList
                ).apply {
                    selectIndex = scalePosition
                }
            )
        }

        /**背景色*/
        if (colorList.size > 0) {
            dialFreeList.add(
                DialFreeModel(
                    getString(R.string.dial_free_bg_color_title),
                    DialFreeModel.ELEMENT_COLOR,
                    customDialInfo = colorList
                ).apply {
                    selectIndex = colorPosition
                }
            )
        }
        // One refresh covers the background section added by the caller and the sections added
        // here.
        freeBaseAdapter.notifyDataSetChanged()
    }

    /**安装进度*/
    private fun showInstallView(isShow: Boolean) {
        // Showing hides the footer with INVISIBLE, so the list layout keeps its space. Hiding
        // reverses both.
        if (isShow) {
            binding. dialSendShelterView.visibility = View.VISIBLE
            binding. dialInstallLayout.visibility = View.VISIBLE
            mFootView.visibility = View.INVISIBLE
            /**遮罩加上，应该点不了*/
        } else {
            binding. dialSendShelterView.visibility = View.GONE
            binding. dialInstallLayout.visibility = View.GONE
            mFootView.visibility = View.VISIBLE
        }
        //遮罩拦截点击
        binding. dialSendShelterView.setOnClickListener { }
    }

    /**
     * Integer percentage of the screen width. Example: 1080px at 45% gives 1080*45/100 = 486px,
     * multiplied before dividing so small values are not lost.
     */
    private fun changeProgress(progress: Int) {
        binding.dialCustomInstallPro.layoutParams.apply {
            width = proMaxWidth * progress / 100
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    private fun changeProgressStatus(status: Int) {
        // INSTALL and INSTALL_OK close the install overlay. INSTALL_AGAIN, DOWNLOADING and
        // INSTALLING only change the label, so the overlay and shelter stay up.
        if (status == DialProgressData.INSTALL) {
            binding.dialCustomInstallTxt.text = getString(R.string.dial_install_text)
            binding.dialCustomInstallTxt.setTextColor(0xFFFFFFFF.toInt())
            showInstallView(false)
        } else if (status == DialProgressData.INSTALL_OK) { // 安装成功
            binding.dialCustomInstallTxt.text = getString(R.string.dial_install_success_text)
            binding.dialProgressText.text = ""
            showInstallView(false)
        } else if (status == DialProgressData.INSTALL_AGAIN) { // 安装失败，重新安装
            binding.dialCustomInstallTxt.text = getString(R.string.dial_install_text)
        } else if (status == DialProgressData.DOWNLOADING) {
            binding.dialCustomInstallTxt.text = getString(R.string.dial_download_text)
        } else if (status == DialProgressData.INSTALLING) {
            binding.dialCustomInstallTxt.text = getString(R.string.dial_installing_text)
        }
    }

    /**
     * Creates the shared list, reads the dial description and sets the progress bar's full width.
     * The presenter's viewModel is assigned before presenter.initData so the presenter has its
     * view model when setup starts.
     */
    private fun initData() {
        dialFreeList = mutableListOf()
        dataCustom = intent.getParcelableExtra("DIAL_CUSTOM_INFO")!!
        AwLog.i("DialFreeLog", dataCustom)
        /**初始化进度条长度*/
        proMaxWidth = DensityUtil.getScreenWidth(this)

        /**view提供相关的监听*/
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            DialFreeViewModel::class.java
        )

        freePresenter = DialFreePresenter(this)
        freePresenter.viewModel = viewModel
        freePresenter.initData(dataCustom)
    }

    /**
     * The optional background item opens the gallery. Every other option shows the upper preview
     * layer and goes to the presenter.
     */
    override fun imgClickBack(type: String, mark: Mark) {
        if (type == DialFreeModel.ELEMENT_BG_OPTIONAL) {
            selectPicture()
        } else {
            binding. dialFreeUpHeadImg.visibility = View.VISIBLE
            freePresenter.imgClickBack(type, mark)
        }
    }

    /**
     * Makes a 105x118dp bitmap filled with one colour. toInt keeps the low 32 bits, so a Long such
     * as 0xFF00FF00 becomes the matching ARGB int.
     */
    private fun createColorBitmap(colorInt: Long): Bitmap {
        val newBitmap = Bitmap.createBitmap(DensityUtil.dip2px(this, 105f), DensityUtil.dip2px(this, 118f), Bitmap.Config.ARGB_8888)
        newBitmap.eraseColor(colorInt.toInt())
        return newBitmap
    }

    /**
     * 从本地相册选择图片
     */
    private var photoUrl: String? = null
    /**
     * Uri of the file the system crop writes into, set by chooseBg. setPicToView reads it back.
     */
    var imageUri: Uri? = null // 图片的uri地址
    /**
     * Request codes that onActivityResult uses to tell the album pick from the crop result.
     */
    val REQUEST_CODE_GETIMAGE_BYSDCARD = 4 // 相册选图标记
    val REQUEST_CODE_CUT_IMG = 3 // 剪切结果
    /**
     * Builds a timestamped png path in the dial folder under the app's base storage path. It
     * creates the folder, deletes any file already at that path, and passes the file Uri as the
     * output for the album pick.
     */
    private fun chooseBg() {
        val sb = StringBuffer()
        sb.append(AppConfigUtil.getBaseSdPath())
        sb.append("/Zeroner/iwownfit/dial/")
        photoUrl =
            StringBuffer(sb.toString()).append("dial_bg").append(System.currentTimeMillis())
                .append(".png").toString()
        AwLog.i("DialFreeLog", "返回的文件: " + photoUrl)

        //头像文件
        var dial_bgFile: File? = null
        try {
            dial_bgFile = File(photoUrl)
            val file = File(sb.toString())
            if (!file.exists()) {
                file.mkdirs()
            }
            if (dial_bgFile.exists()) {
                dial_bgFile.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        imageUri = Uri.fromFile(dial_bgFile)
        val openAlbumIntent = Intent(Intent.ACTION_PICK, null)
        openAlbumIntent
            .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        openAlbumIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(
            openAlbumIntent,
            REQUEST_CODE_GETIMAGE_BYSDCARD
        )
    }

    /**
     * An album result starts the crop with the picked Uri. A crop result is decoded unless it was
     * cancelled. Other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
            if (data != null) {
                startPhotoZoom(data.data)
            }
        } else if (requestCode == REQUEST_CODE_CUT_IMG) {
            if (resultCode != RESULT_CANCELED) {
                setPicToView()
            }
        }
    }

    /**
     * Sends the picture to the system crop action. The aspect ratio and output size come from the
     * dial size. With return-data false, the result goes to imageUri.
     */
    private fun startPhotoZoom(uri: Uri?) {
        AwLog.i("DialFreeLog", "开始剪裁图片了哦")
        var tempWidth = mWidth
        var tempHeight = mHeight
        // On HUAWEI devices, a square dial's aspect values are replaced with the two constants
        // below. outputX and outputY still use mWidth and mHeight.
        if (tempWidth == tempHeight) {
            //对于表盘这种方形的图片 特殊适配
            if (Build.MANUFACTURER == "HUAWEI") { //华为手机兼容
                tempWidth = 9998
                tempHeight = 9999
            }
        }
        val intent = Intent("com.android.camera.action.CROP")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.setDataAndType(uri, "image/*")
        // 下面这个crop = true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", tempWidth)
        intent.putExtra("aspectY", tempHeight)
        // outputX outputY 是裁剪图片宽高 这里可固定
        intent.putExtra("outputX", mWidth)
        intent.putExtra("outputY", mHeight)
        intent.putExtra("return-data", false) //true 传bitmap false 用output去Uri取
        // 注意这里需要将return-data设置为false
        // 如果设置为false的时候会将剪切好的图像输出到你指定的路径
        intent.putExtra("output", imageUri)
        //是否要人脸选择
        intent.putExtra("noFaceDetection", true) // no face detection
        intent.putExtra(
            "outputFormat",
            Bitmap.CompressFormat.PNG.toString()
        ) //看下这里是不是输出为png格式?

        startActivityForResult(intent, REQUEST_CODE_CUT_IMG)
    }

    /**
     * Decodes the cropped file and rejects it with a toast if either side is smaller than the
     * dial. Otherwise it raises the shelter and spinner, and the presenter registers and
     * composites photoUrl. The result arrives through dialSubject with isSdImage. Exceptions are
     * only logged.
     */
    private fun setPicToView() {
        try {
            if (imageUri != null) {
                val photoBmp =
                    contentResolver.openInputStream(imageUri!!).use { BitmapFactory.decodeStream(it) }
                val bmpWidth = photoBmp.width
                val bmpHeight = photoBmp.height
                if (bmpWidth < mWidth || bmpHeight < mHeight) {
                    //图片太过于小，提示让用户去重新选择
                    ToastUtils.showShortToast(getString(R.string.dial_pic_small))
                    return
                }
                binding.dialSendShelterView.visibility = View.VISIBLE //遮罩必须由
                binding.dialFreeProgressBar.visibility = View.VISIBLE
                freePresenter.addSdImgToChoose(photoUrl!!)
                freePresenter.compositeSdHeadBitmap(photoUrl!!, true)
            }
        } catch (e: Exception) {
            AwLog.i("DialFreeLog", "图片加载异常了哦")
            e.printStackTrace()
        }
    }

    /**选择列表的单选格式，方型、圆形*/
    private fun changeSelectType(): Boolean {
        // Only circular dials get a circular dim layer in the crop screen.
        if (dataCustom.shape == Shape.CIRCULAR) { //圆形
            return true
        }
        return false
    }

    /**适配选择图片里的中英文*/
    private fun getLanguageType(): Int {
        // Only a default locale language of "zh" selects 0. Every other language selects 2.
        val locale = Locale.getDefault()
        return if ("zh" == locale.language) {
            0 //中文
        } else {
            2 //英文
        }
    }

    private fun selectPicture() {
        AwLog.i("DialFreeLog", "剪裁的大小: " + mWidth + " == " + mHeight)
        // Opens the gallery for exactly one image, with no camera, video or gif. Cropping is
        // required at the dial's width-to-height ratio, output is png, and compression is off. The
        // result goes to pictureResultCallback.
        PictureSelector.create(this).apply {
            openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .setLanguage(getLanguageType())
                .isWithVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .basicUCropConfig(UCropOptions())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .closeAndroidQChangeWH(true)
                .selectionMode(1)
                .isSingleDirectReturn(true) //单选是否直接返回
                .isPreviewImage(false)
                .isCamera(false)
                .isZoomAnim(true)
                .circleDimmedLayer(changeSelectType())
                .setCircleStrokeWidth(3)
                .showCropFrame(true)
                .showCropGrid(false).withAspectRatio(mWidth, mHeight)
                .isCompress(false)
                .imageFormat(".png")
                .isEnableCrop(true)
                .compressQuality(100)
                .minimumCompressSize(200)
                .cutOutQuality(100) // 裁剪输出质量
                .synOrAsy(true)
                .isGif(false)
                .scaleEnabled(true)
                .rotateEnabled(false)
                .forResult(pictureResultCallback)
        }
    }

    /**
     * Built once with the activity, so every selectPicture call reports to the same inner
     * instance.
     */
    private val pictureResultCallback: MySelectPictureResultCallback = MySelectPictureResultCallback()

    /**
     * Inner class so it can reach binding, freePresenter and photoUrl of this activity.
     */
    inner class MySelectPictureResultCallback : OnResultCallbackListener<LocalMedia> {
        override fun onResult(list: MutableList<LocalMedia>?) {
            list?.let {
                if (it.isNotEmpty()) {
                    val media = it[0]
                    // The cropped file is preferred. When cutPath is null or empty, the Android Q
                    // path is used instead.
                    val path: String = if (media.cutPath.isNullOrEmpty()) {
                        media.androidQToPath
                    } else {
                        media.cutPath
                    }
                    photoUrl = path
                    // Same steps as setPicToView, but no size check is made here before the
                    // presenter composites the picture.
                    binding.dialSendShelterView.visibility = View.VISIBLE
                    binding.dialFreeProgressBar.visibility = View.VISIBLE
                    freePresenter.addSdImgToChoose(photoUrl!!)
                    freePresenter.compositeSdHeadBitmap(photoUrl!!, true)
                }
            }
        }

        // Cancelling the gallery changes nothing on screen.
        override fun onCancel() {}
    }
}
