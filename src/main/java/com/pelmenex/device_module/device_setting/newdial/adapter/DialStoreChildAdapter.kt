/*
 * Draws one dial tile for each DataCustom. The name is shown only for OTHER dials. The frame and
 * preview are cropped round or rectangular by the item's shape, and the frame's fill colour shows
 * selection. A round tile gets a square box. A rectangular tile gets a height set from the item's
 * aspect ratio, and that size is then used as the crop size. The first tile, when it is an AI
 * dial, is loaded without caching and falls back to a bundled image when it has no URL.
 */
package com.pelmenex.device_module.device_setting.newdial.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelmenex.device_module.R
import com.pelmenex.device_module.device_setting.newdial.model.DataCustom
import com.pelmenex.device_module.device_setting.newdial.model.DialType
import com.pelmenex.device_module.device_setting.newdial.model.Shape
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import jp.wasabeef.glide.transformations.CropTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.graphics.drawable.GradientDrawable

class DialStoreChildAdapter(customDialInfo: MutableList<DataCustom>)
    : BaseQuickAdapter<DataCustom, BaseViewHolder>(R.layout.adapter_dial_store_child_item, customDialInfo) {
    /**
     * One options object is shared by every bind, and each bind adds its transforms to this same
     * instance before loading.
     */
    val options = RequestOptions()

    override fun convert(myViewHolder: BaseViewHolder?, item: DataCustom?) {
        myViewHolder?.run {
            val tv_name = getView<TextView>(R.id.name)
            if (item!!.dialType == DialType.OTHER) {
                tv_name.visibility = View.VISIBLE
                // The name is cut at the first underscore, so "Sunset_2" shows as "Sunset". A name
                // with no underscore is shown whole, and a name starting with "_" shows as empty.
                tv_name.text = if (item.name.indexOf("_") != -1) {
                    item.name.substring(0, item.name.indexOf("_"))
                } else {
                    item.name
                }
            } else {
                tv_name.visibility = View.GONE
            }

            val image = getView<ImageView>(R.id.image_inside_layout)
            val imageLayout = getView<View>(R.id.dial_store_border)
            if (item.shape == Shape.CIRCULAR) {
                imageLayout.background = ContextCompat.getDrawable(mContext, R.drawable.dial_img_bg_base_circle)
                // For round tiles the height is set equal to the width, so the circle fits in a
                // square box.
                setLayoutSize(imageLayout, item, true)
                options.centerCrop().transform(CropCircleWithBorderTransformation(0, ContextCompat.getColor(mContext!!, R.color.color_1E305C)))
                options.transform(CropCircleWithBorderTransformation(0, ContextCompat.getColor(mContext!!, R.color.color_1E305C)))
                // The AI tile at position 0 skips both the memory and disk caches, so every bind
                // loads the image again.
                if (adapterPosition == 0 && item.dialType == DialType.AI) {
                    if (item.default_effect_url != "") {
                        Glide.with(mContext).load(item.default_effect_url).apply(options).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(image)
                    } else {
                        Glide.with(mContext).load(R.mipmap.bg_ai).apply(options).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(image)
                    }
                } else {
                    // All other tiles use Glide's normal memory caching and AUTOMATIC disk
                    // caching.
                    Glide.with(mContext).load(item.default_effect_url)
                            .apply(options)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(image)
                }
            } else {
                imageLayout.background = ContextCompat.getDrawable(mContext, R.drawable.dial_img_bg_base)
                setLayoutSize(imageLayout, item)
                // Crops to the frame size that setLayoutSize has just worked out from the item's
                // aspect ratio.
                options.centerCrop().transform(CropTransformation(imageLayout!!.layoutParams.width, imageLayout.layoutParams.height))
                if (adapterPosition == 0 && item.dialType == DialType.AI) {
                    if (item.default_effect_url != "") {
                        Glide.with(mContext).load(item.default_effect_url).apply(options).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(image)
                    } else {
                        Glide.with(mContext).load(R.mipmap.bg_ai).apply(options).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(image)
                    }

                } else {
                    Glide.with(mContext).load(item.default_effect_url)
                            .apply(options)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(image)
                }
            }
            // mutate() keeps the colour change on this tile's own drawable. A selectIndex of 0
            // gets color_44CEFC and any other value gets color_324984.
            val drawable = imageLayout.background.mutate() as GradientDrawable
            if (item.selectIndex == 0) {
                drawable.setColor(ContextCompat.getColor(mContext, com.pelmenex.lib_common.R.color.color_44CEFC))
            } else {
                drawable.setColor(ContextCompat.getColor(mContext, com.pelmenex.lib_common.R.color.color_324984))
            }
        }

    }

    /**
     * Round tiles get a height equal to the current width. Otherwise the height is width ×
     * item.height / item.width, multiplied before dividing. For example, a width of 300 and an
     * item of 320×360 gives 108000 / 320 = 337 after integer division. An item width of 0 keeps
     * the current height and avoids dividing by zero.
     */
    private fun setLayoutSize(image: View, item: DataCustom, isCircle: Boolean = false) {
        val layoutParams = image.layoutParams
        var x = layoutParams.width
        if (!isCircle) {
            if (item.width == 0) {
                x = layoutParams.height
            } else {
                x = x * item.height / item.width
            }
        }

        layoutParams.height = x
        image.layoutParams = layoutParams
    }
}
