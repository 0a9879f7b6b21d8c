/*
 * Binds a mixed list of dial picker rows (single image cells, rows holding two images side by
 * side, and color swatches) to their layouts and keeps one choice selected across them. convert
 * sends each row by view type to a show method, which sizes and shapes the cell from mWidth,
 * mHeight and mShape, loads images with Glide, and paints the background from the model's
 * selection flag. Selection lives in the models and in lastSelectPosition/lastSelectPosition2.
 * Binding a selected row records its position; a click marks the new model, clears the model at
 * the recorded position, redraws every row, then reports a Mark to onImgClickListener.
 */
package com.pelmenex.device_module.device_setting.newdial.adapter

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pelmenex.awlog.AwLog
import com.pelmenex.device_module.R
import com.pelmenex.device_module.device_setting.newdial.model.DialFreeColorModel
import com.pelmenex.device_module.device_setting.newdial.model.DialFreeImageModel
import com.pelmenex.device_module.device_setting.newdial.model.DialFreeImageScaleModel
import com.pelmenex.device_module.device_setting.newdial.model.Mark
import com.pelmenex.device_module.device_setting.newdial.model.Shape
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

/**
 * mNameId is passed unchanged as the type argument of every imgClickBack callback.
 */
class DialFreeAdapter(data: MutableList<MultiItemEntity>, val mNameId: String) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    companion object {
        /**
         * These view-type ids are read-only outside the companion; init maps each to a layout, and
         * each model's item type must equal one of them to be bound.
         */
        @JvmStatic
        var IMG_ITEM = 1                        //九宫格图形
            private set
        @JvmStatic
        var IMG_SCALE_ITEM = 2                  //详情图形(2个图形组成一个左右结构)
            private set
        @JvmStatic
        var COLOR_ITEM = 3
            private set
    }

    /**
     * Delegates unchanged to the base class; the click handlers use it to reach the previously
     * selected model by the index stored in lastSelectPosition.
     */
    override fun getItem(position: Int): MultiItemEntity? {
        return super.getItem(position)
    }

    /**
     * Subtracted from adapterPosition only for single image cells, turning adapter positions into
     * data indexes; with headNum 1, the cell at adapter position 3 is recorded as index 2.
     */
    var headNum = 0
    /**
     * Time of the last accepted click for canClick; starting at 0 lets the first call pass.
     */
    var lastTime = 0L
    /**
     * Must be assigned before any item is tapped, or the first click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onImgClickListener: ImgClickListener

    /**
     * Written into the layout params of every cell container on each bind, so the values are in
     * pixels.
     */
    var mWidth = 320               //九宫格的宽度和高度
    var mHeight = 360
    /**
     * SQUARE gives a rectangle background and an uncropped image; any other shape gives an oval
     * background and a circle-cropped image.
     */
    var mShape = Shape.SQUARE

    /**
     * Receives the adapter's mNameId and the chosen Mark; for color swatches the Mark is built
     * from the color value.
     */
    interface ImgClickListener {
        fun imgClickBack(type: String, mark: Mark)
    }

    init {
        addItemType(IMG_ITEM, R.layout.adapter_dial_free_child_item)
        addItemType(IMG_SCALE_ITEM, R.layout.adapter_dial_free_scale_item)
        addItemType(COLOR_ITEM, R.layout.adapter_dial_free_clolr_item)
    }

    /**
     * Nothing is refreshed here, so new sizes and shape only reach rows bound after the caller
     * refreshes the list.
     */
    fun setWidthAndHeight(width: Int, height: Int, shape: Shape) {
        this.mWidth = width
        this.mHeight = height
        this.mShape = shape
    }

    /**
     * The item is cast to the model class that matches its view type, so a model reporting the
     * wrong type throws ClassCastException.
     */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when (helper!!.itemViewType) {
            IMG_ITEM -> {
                showImgView(helper, item as DialFreeImageModel)
            }
            IMG_SCALE_ITEM -> {
                showImgScaleView(helper, item as DialFreeImageScaleModel)
            }
            COLOR_ITEM -> {
                showColorView(helper, item as DialFreeColorModel)
            }
            else -> {
                // Rows of any other type keep their inflated layout unchanged and are only logged.
                AwLog.i("DialTag", "表盘图形没有匹配内容")
            }
        }
    }

    /**
     * Shared by all three row kinds, with -1 meaning no selection; single image cells store a data
     * index, while other rows store the raw adapterPosition. lastSelectPosition2 holds which half
     * of a two-image row is chosen: 1 for left, 2 for right.
     */
    var lastSelectPosition = -1
    var lastSelectPosition2 = -1

    /**
     * One model backs both halves, and chooseType decides which half is selected: 1 paints mark1
     * on the left, 2 paints mark2 on the right.
     */
    private fun showImgScaleView(helper: BaseViewHolder, imageScaleModel: DialFreeImageScaleModel) {
        //左边的图形
        val scale_image_1 = helper.getView<ConstraintLayout>(R.id.scale_image_1)
        scale_image_1.layoutParams.width = mWidth
        scale_image_1.layoutParams.height = mHeight
        // The layout's background must be a GradientDrawable, or this cast throws. It is mutated
        // first, so the shape and fill set below change this row only.
        val llShape1: GradientDrawable = scale_image_1.background.mutate() as GradientDrawable
        val image_inside_layout_1 = scale_image_1.findViewById<ImageView>(R.id.image_inside_layout)
        if (mShape == Shape.SQUARE) {
            llShape1.shape = GradientDrawable.RECTANGLE
            image_inside_layout_1.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.device_module_dial_bg
                )
            )
        } else {
            llShape1.shape = GradientDrawable.OVAL
            image_inside_layout_1.setBackgroundResource(R.drawable.dial_img_up_circle)
        }

        // 图标名字
        val scale_name_1 = helper.getView<TextView>(R.id.scale_name_1)
        val imguUrl_1 = imageScaleModel.mark1.img_url

        // TextUtils.isEmpty treats null and "" as empty. INVISIBLE keeps the space, so the right
        // image stays in place.
        if (TextUtils.isEmpty(imguUrl_1)) {
            //空图形则看不见  ,  且功能要隐藏
            scale_image_1.visibility = View.INVISIBLE
            scale_name_1.visibility = View.INVISIBLE
            // Only the left mark controls the divider; the right side never touches it.
            val scale_line_view = helper.getView<View>(R.id.scale_line_view)
            scale_line_view.visibility = View.INVISIBLE
        } else {
            when (mShape) {
                Shape.SQUARE -> {
                    Glide.with(mContext).load(imageScaleModel.mark1.img_url)
                        .into(image_inside_layout_1)
                }
                else -> {
                    Glide.with(mContext).load(imageScaleModel.mark1.img_url)
                        .apply(RequestOptions.bitmapTransform(CropCircleWithBorderTransformation(0, 0xFFFFFF)))
                        .into(image_inside_layout_1)
                }
            }
            // Everything is shown again because a recycled holder may have been hidden by an
            // earlier bind of an empty mark.
            scale_image_1.visibility = View.VISIBLE
            image_inside_layout_1.visibility = View.VISIBLE
            scale_name_1.visibility = View.VISIBLE
            val scale_line_view = helper.getView<View>(R.id.scale_line_view)
            scale_line_view.visibility = View.VISIBLE

            scale_name_1.text = imageScaleModel.mark1.name
            // Recording the position while binding lets a later click find what to clear; if the
            // left half of row 4 is selected, binding sets lastSelectPosition 4 and
            // lastSelectPosition2 1.
            if (imageScaleModel.choose && imageScaleModel.chooseType == 1) {
                llShape1.setColor(0xFF44CEFC.toInt()) //背景色
                lastSelectPosition = helper.adapterPosition
                lastSelectPosition2 = 1
            } else {
                llShape1.setColor(0xFF324984.toInt())//背景色
            }
            // The listener reads helper.adapterPosition when the click happens, not the position
            // at bind time.
            image_inside_layout_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping the half that is already selected does nothing, and no callback
                    // fires.
                    if (lastSelectPosition == helper.adapterPosition && lastSelectPosition2 == 1) {
                        return
                    }//同一个return
                    // lastSelectPosition is not changed here; it is updated when the redraw binds
                    // this row as selected.
                    imageScaleModel.choose = true
                    imageScaleModel.chooseType = 1
                    lastSelectPosition2 = 1
                    // If the other half of the same row was chosen, the model is not cleared,
                    // because overwriting chooseType already unselects it. Example: row 4 right is
                    // selected, the left is tapped, and chooseType becomes 1.
                    if (lastSelectPosition != -1 && lastSelectPosition != helper.adapterPosition) {
                        (getItem(lastSelectPosition) as DialFreeImageScaleModel).choose = false
                        (getItem(lastSelectPosition) as DialFreeImageScaleModel).chooseType = 0
                    }
                    // A full redraw is needed because the old selection may sit in any row, and
                    // rebinding repaints both halves and refreshes lastSelectPosition.
                    notifyDataSetChanged()

                    onImgClickListener.imgClickBack(mNameId, imageScaleModel.mark1)
                }
            })

        }

        /*
        右边的图形
         */

        val scale_image_2 = helper.getView<ConstraintLayout>(R.id.scale_image_2)
        scale_image_2.layoutParams.width = mWidth
        scale_image_2.layoutParams.height = mHeight
        val llShape2: GradientDrawable = scale_image_2.background.mutate() as GradientDrawable
        val image_inside_layout_2 = scale_image_2.findViewById<ImageView>(R.id.image_inside_layout)
        if (mShape == Shape.SQUARE) {
            llShape2.shape = GradientDrawable.RECTANGLE
            image_inside_layout_2.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.device_module_dial_bg
                )
            )
        } else {
            llShape2.shape = GradientDrawable.OVAL
            image_inside_layout_2.setBackgroundResource(R.drawable.dial_img_up_circle)
        }
        // 图标名字
        val scale_name_2 = helper.getView<TextView>(R.id.scale_name_2)
        val imguUrl_2 = imageScaleModel.mark2.img_url

        // Unlike the left side, hiding the right image leaves the divider as the left side set it.
        if (TextUtils.isEmpty(imguUrl_2)) {//隐藏
            scale_image_2.visibility = View.INVISIBLE
            scale_name_2.visibility = View.INVISIBLE
        } else {
            scale_image_2.visibility = View.VISIBLE
            image_inside_layout_2.visibility = View.VISIBLE
            scale_name_2.visibility = View.VISIBLE
            scale_name_2.text = imageScaleModel.mark2.name
            when (mShape) {
                Shape.SQUARE -> {
                    Glide.with(mContext).load(imageScaleModel.mark2.img_url)
                        .into(image_inside_layout_2)
                }
                else -> {
                    Glide.with(mContext).load(imageScaleModel.mark2.img_url)
                        .apply(RequestOptions.bitmapTransform(CropCircleWithBorderTransformation(0, 0xFFFFFF)))
                        .into(image_inside_layout_2)
                }
            }
            // Same bookkeeping as the left half, with 2 marking the right side.
            if (imageScaleModel.choose && imageScaleModel.chooseType == 2) {
                llShape2.setColor(0xFF44CEFC.toInt())//背景色
                lastSelectPosition = helper.adapterPosition
                lastSelectPosition2 = 2
            } else {
                llShape2.setColor(0xFF324984.toInt())//背景色
            }
            image_inside_layout_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (lastSelectPosition == helper.adapterPosition && lastSelectPosition2 == 2) {
                        return
                    }//同一个return
                    imageScaleModel.choose = true
                    imageScaleModel.chooseType = 2
                    lastSelectPosition2 = 2
                    // As on the left side, another row's model is cleared only when it is not this
                    // row.
                    if (lastSelectPosition != -1 && lastSelectPosition != helper.adapterPosition) {
                        (getItem(lastSelectPosition) as DialFreeImageScaleModel).choose = false
                        (getItem(lastSelectPosition) as DialFreeImageScaleModel).chooseType = 0
                    }
                    notifyDataSetChanged()

                    onImgClickListener.imgClickBack(mNameId, imageScaleModel.mark2)
                }
            })
        }
    }


    //限制快速点击的操作
    private fun canClick(): Boolean {
        // Rejects calls within 600 ms of the last accepted one. Example: accepted at 1000, a call
        // at 1400 returns false, and a call at 1700 returns true and stores 1700.
        var currTime = System.currentTimeMillis()
        if (currTime - lastTime < 600) {
            return false
        } else {
            lastTime = System.currentTimeMillis()
        }
        return true
    }

    /**
     * No empty-URL check is made here, so the image and name are always shown.
     */
    private fun showImgView(helper: BaseViewHolder, dialFreeImageModel: DialFreeImageModel) {
        val newLayout = helper.getView<ImageView>(R.id.image_inside_layout)
        //图标背景
        val llLogo = helper.getView<ConstraintLayout>(R.id.dial_free_head_img_item)
        llLogo.layoutParams.width = mWidth
        llLogo.layoutParams.height = mHeight
        val llShape: GradientDrawable = llLogo.background.mutate() as GradientDrawable
        if (mShape == Shape.SQUARE) {
            llShape.shape = GradientDrawable.RECTANGLE
            newLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.device_module_dial_bg))
            //图片地址
            Glide.with(mContext).load(dialFreeImageModel.mark.img_url).into(newLayout)
        } else {
            llShape.shape = GradientDrawable.OVAL
            newLayout.setBackgroundResource(R.drawable.dial_img_up_circle)
            //图片地址
            Glide.with(mContext).load(dialFreeImageModel.mark.img_url)
                .apply(RequestOptions.bitmapTransform(CropCircleWithBorderTransformation(0, 0xFFFFFF)))
                .into(newLayout)
        }
        newLayout.visibility = View.VISIBLE
        helper.getView<TextView>(R.id.name).visibility = View.VISIBLE
        helper.getView<TextView>(R.id.name).text = dialFreeImageModel.mark.name
        if (dialFreeImageModel.choose) {
            // Stores the data index, so getItem(lastSelectPosition) in the click handler reaches
            // this model.
            lastSelectPosition = helper.adapterPosition - headNum
            llShape.setColor(0xFF44CEFC.toInt())//背景色
        } else {
            llShape.setColor(0xFF324984.toInt())//背景色
        }

        newLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Compares in the same offset terms as the stored value, so tapping the selected
                // cell is ignored.
                if (lastSelectPosition == helper.adapterPosition - headNum) {
                    return
                }//同一个return
                dialFreeImageModel.choose = true
                // The same cell was already excluded above, so this only clears a different,
                // earlier selection.
                if (lastSelectPosition != -1) {
                    (getItem(lastSelectPosition) as DialFreeImageModel).choose = false

                }
                notifyDataSetChanged()
                onImgClickListener.imgClickBack(mNameId, dialFreeImageModel.mark)
            }

        })


    }

    /**
     * The swatch fill comes from the model's ARGB color; a checked swatch shows its stroke
     * overlay.
     */
    private fun showColorView(helper: BaseViewHolder, dialFreeColorModel: DialFreeColorModel) {
        val imageColor = helper.getView<ImageView>(R.id.dial_free_color_image)
        // The background is mutated before it is tinted, so coloring one swatch does not recolor
        // the others that share the drawable.
        val shape1 = imageColor.background.mutate() as GradientDrawable
        shape1.setColor(dialFreeColorModel.color)
        if (dialFreeColorModel.check) {
            // The raw adapterPosition is stored here, with no headNum offset.
            lastSelectPosition = helper.adapterPosition
            AwLog.i("DialTag", "选中的id: ${helper.itemId} - ${helper.adapterPosition} - ${helper.oldPosition}")
            AwLog.i("DialTag", "选中的id: ${helper.itemViewType} - ${helper.layoutPosition} - ${helper.position}")
            helper.getView<ImageView>(R.id.dial_free_color_stroke_image).visibility = View.VISIBLE
        } else {
            // GONE removes the stroke from layout, while VISIBLE shows it around the chosen
            // swatch.
            helper.getView<ImageView>(R.id.dial_free_color_stroke_image).visibility = View.GONE
        }
        imageColor.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AwLog.i("DialTag", "点击了什么: $lastSelectPosition - ${helper.adapterPosition}")
                if (lastSelectPosition == helper.adapterPosition) {
                    return
                }//同一个return
                dialFreeColorModel.check = true
                if (lastSelectPosition != -1) {
                    (getItem(lastSelectPosition) as DialFreeColorModel).check = false
                }
                notifyDataSetChanged()

                // The color int becomes the Mark's first field as a decimal string, with the other
                // fields empty or 0; red 0xFFFF0000 as an Int is -65536, so it is sent as
                // "-65536".
                onImgClickListener.imgClickBack(
                    mNameId,
                    Mark(dialFreeColorModel.color.toString(), "", 0, 0)
                )
            }
        })
    }


}
