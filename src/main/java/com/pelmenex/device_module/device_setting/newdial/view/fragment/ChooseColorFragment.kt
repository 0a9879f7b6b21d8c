/*
 * Shows a photo given by a navigation argument in a cropping image view, pulls a color palette
 * from its bitmap when the select button is tapped, and navigates on with those colors as a JSON
 * string. onCreate reads the image URL and gets the activity-scoped view model; onViewCreated sets
 * up the host activity's toolbar, then binds views, then wires listeners and loads the image with
 * Glide. A tips popup opens on the first visit, tracked by a saved preference flag, and again from
 * the toolbar's right icon. Color extraction runs on the computation scheduler, and navigation
 * runs on the main thread under AutoDispose.
 */
package com.pelmenex.device_module.device_setting.newdial.view.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.palette.graphics.Palette

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.pelmenex.device_module.R
import com.pelmenex.device_module.common.utils.JsonUtils
import com.pelmenex.device_module.common.utils.PrefUtil
import com.pelmenex.device_module.device_setting.newdial.model.PaletteColors
import com.pelmenex.device_module.device_setting.newdial.viewmodel.DialAiViewModel
import com.pelmenex.lib_common.CustomPopWindow
import com.pelmenex.lib_common.DensityUtil
import com.pelmenex.lib_common.base.BaseActivity
import com.pelmenex.lib_common.base.BaseFragment
import com.pelmenex.lib_common.utils.BitmapUtils
import com.pelmenex.lib_common.views.cropimageview.MyChooseImageView
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 选色
 */
class ChooseColorFragment : BaseFragment() {

    private lateinit var viewModel: DialAiViewModel
    private lateinit var rootView: View
    var image: MyChooseImageView? = null
    private var selectPhoto: ImageView? = null
    private var ivTakeCamera: ImageView? = null

    private var imageUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments

        // Scoping to the activity means fragments hosted by the same activity receive the same
        // view model instance.
        viewModel = ViewModelProvider(
            mContext as BaseActivity, ViewModelProvider.NewInstanceFactory()
        ).get(DialAiViewModel::class.java)
        arguments?.let {
            // The bundle is parsed with CameraFragmentArgs; with no arguments, imageUrl stays
            // null.
            val args = CameraFragmentArgs.fromBundle(it)
            imageUrl = args.imageUrl
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_choose_color, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initToolBar()
        // rootView must be set before initView and showPopUpWindow, which both read it;
        // initToolBar only touches the activity, so it can run first.
        rootView = view
        initView()
        initListener()
        // The flag defaults to false and is saved as true before the popup opens, so automatic
        // display happens only once.
        var shoTips = PrefUtil.getBoolean(mContext, "DIAL_SHOW_TIPS", false)
        if (!shoTips) {
            PrefUtil.save(mContext, "DIAL_SHOW_TIPS", true)
            showPopUpWindow()

        }
    }

    private fun initToolBar() {
        (mContext as BaseActivity).apply {
            isNotNeedToolBar = false
            statusColor = R.color.color_186EDC
            setToolBarColor(R.color.color_186EDC)
            toolBarTitle = getString(R.string.dial_store_my_style)
            isNeedBack = true
            isNeedRightView = true
            rightIcon = R.drawable.dial_pop_icon
            setLeftClick(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    findNavController().navigateUp()
                }
            })
            setRightClick(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    showPopUpWindow()
                }
            })
        }

    }

    /**
     * Builds a new popup on each call, 310dp wide with a 0.7 dimmed background, centered over
     * rootView and closable by an outside touch or the close icon.
     */
    private fun showPopUpWindow() {
        val popupBg = layoutInflater.inflate(R.layout.popup_window_bg, null, false)
        val customPopWindow = CustomPopWindow.PopupWindowBuilder(mContext).setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true).size(DensityUtil.dip2px(Utils.getApp(), 310f), ViewGroup.LayoutParams.WRAP_CONTENT)

            .enableOutsideTouchableDissmiss(true)
            .setView(popupBg)
            .create()
        val ivClose = popupBg.findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener { customPopWindow.dissmiss() }
        customPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }


    private fun initView() {
        image = rootView.findViewById<MyChooseImageView>(R.id.choose_img)
        selectPhoto = rootView.findViewById(R.id.iv_select_photo)
        ivTakeCamera = rootView.findViewById(R.id.iv_take_camera)
    }

    private fun initListener() {
        ivTakeCamera?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The camera icon pops back to the previous destination instead of opening
                // anything here.
                findNavController().navigateUp()
            }
        })
        // image is non-null only after initView, so initListener must run after it.
        Glide.with(this).load(imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .centerCrop()
            .into(image!!)

        image?.setOnBorderSelectedListener { _, _, _, _ -> }


        selectPhoto?.setOnClickListener {
            // A value is emitted only when at least two colors are found; otherwise a toast is
            // shown and the stream completes without a value, so no navigation happens.
            val rx = Observable.create<List<PaletteColors>> {
                val bitmap = image?.bitmap
                if (bitmap != null) {
                    // Type 0 selects the Palette-based path.
                    val colors = getColors(bitmap, 0)
                    if (colors.size >= 2) {
                        it.onNext(colors)
                        it.onComplete()
                    } else {
                        ToastUtils.showShort(R.string.dial_ai_choose_color)
                        it.onComplete()
                    }
                } else {
                    ToastUtils.showShort("bitmap is null")
                    it.onComplete()
                }
            }
                .map {
                    // The list is turned into a JSON string, the form that setImageColors receives
                    // below.
                    JsonUtils.toJson(it)
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                //绑定
                .`as`(AutoDispose.autoDisposable(scopeProvider))
            // Each tap builds and subscribes a new stream; only emitted values trigger navigation.
            rx.subscribe {
                val args = ChooseColorFragmentArgs.Builder()
                    .setImageColors(it)
                    .build()
                val bundle = args.toBundle()
                findNavController()
                    .navigate(
                        R.id.device_module_action_device_module_choosecolorfragment_to_device_module_senddialfragment,
                        bundle
                    )
            }
        }


    }


    /**
     * 获取颜色
     * @param bitMap
     * @param type 0:System , 1:Cpp
     */
    fun getColors(bitMap: Bitmap, type: Int): List<PaletteColors> {
        // Only type 1 uses the native path; every other value falls back to Palette.
        return if (type == 1) transferBitmapToListByCpp(bitMap) else transferBitmapToListBySystem(
            bitMap
        )
    }

    /**
     * 通过cpp选色并转换为List
     */
    private fun transferBitmapToListByCpp(bitMap: Bitmap): List<PaletteColors> {
        val result = ArrayList<PaletteColors>()

        BitmapUtils.chooseColors(bitMap).forEach {
            // Zero and opaque black both become opaque white, e.g. 0x00000000 becomes 0xFFFFFFFF;
            // every entry gets population 1.
            val color = if (it == 0 || it == 0xFF000000.toInt()) 0xFFFFFFFF.toInt() else it
            result.add(PaletteColors(color, 1))
        }
        return result
    }

    /**
     * 通过系统选色并转换为List
     */
    private fun transferBitmapToListBySystem(bitMap: Bitmap): List<PaletteColors> {
        val palette = Palette.Builder(bitMap).apply {
            // Allows up to 100 swatches, and clearing filters removes Palette's default filter
            // that drops colors near black or white.
            maximumColorCount(100)
            clearFilters()
        }.generate()
        val swatches = palette.swatches
        val list = ArrayList<Palette.Swatch>()
        swatches.forEach {
            if (it != null) {
                list.add(it)
            }
        }
        // mutableSetOf keeps insertion order, so the sorted order below carries into the returned
        // list.
        val result = mutableSetOf<PaletteColors>()
        if (list.size > 1) {
            // Sorting by population in descending order puts the most common colors first, e.g.
            // swatches with 500, 80 and 1200 pixels come out as 1200, 500, 80.
            list.sortWith(compareByDescending { it.population })
        }
        list.forEach {
            // Each swatch's RGB is converted to HSV; that array is stored alongside the rebuilt
            // color and the swatch's population.
            val hsv = floatArrayOf(0f, 0f, 0f)
            Color.colorToHSV(it.rgb, hsv)
            hsv[2] = 255f
            result.add(
                PaletteColors(
                    Color.HSVToColor(hsv),
                    it.population,
                    hsv
                )
            )
        }
        return result.toList()
    }
}
