/*
 * Draws a tile for each dial in the send list, using the store's tile layout with the name hidden
 * and the item's bitmapCover as the image. A square placeholder background is shown when there is
 * no cover. Round items get a square box, a round frame and a circle crop. Other items keep the
 * layout's box and are cropped to the item's own width and height. In both cases, selectIndex 0
 * fills the frame with color_44cefc and any other value uses color_324984.
 */
package com.pelmenex.device_module.device_setting.newdial.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelmenex.device_module.R
import com.pelmenex.device_module.device_setting.newdial.model.SendDialModel
import com.pelmenex.device_module.device_setting.newdial.model.Shape
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import jp.wasabeef.glide.transformations.CropTransformation

class SendDialAdapter(sendDialModelList: MutableList<SendDialModel>)
    : BaseQuickAdapter<SendDialModel, BaseViewHolder>(R.layout.adapter_dial_store_child_item, sendDialModelList) {

    override fun convert(helper: BaseViewHolder?, item: SendDialModel?) {
        helper?.run {
            val tvName = getView<TextView>(R.id.name)
            tvName.visibility = View.GONE
            val image = getView<ImageView>(R.id.image_inside_layout)
            val imageLayout = getView<View>(R.id.dial_store_border)
            // With no cover, the placeholder shape shows behind the empty image. With a cover, the
            // background is cleared so only the bitmap shows.
            if (item?.bitmapCover == null) {
                image.setBackgroundResource(R.drawable.dial_bg_square_shape)
            } else {
                image.background = null
            }
            if (item!!.shape == Shape.CIRCULAR) { //圆形
                // Only round items are resized here. Square items keep the box size from the
                // layout.
                setLayoutSize(imageLayout, item, true)
                imageLayout.background = ContextCompat.getDrawable(mContext, R.drawable.dial_img_bg_base_circle)
                Glide.with(mContext).load(item.bitmapCover)
                        .apply(RequestOptions.bitmapTransform(CropCircleWithBorderTransformation(0, ContextCompat.getColor(mContext, R.color.color_44CEFC))))
                        .into(image)
                // mutate() keeps the selection colour from spreading to other views that share
                // this drawable.
                val drawable = imageLayout.background.mutate() as GradientDrawable
                if (item.selectIndex == 0) {
                    drawable.setColor(ContextCompat.getColor(mContext, R.color.color_44cefc))
                } else {
                    drawable.setColor(ContextCompat.getColor(mContext, R.color.color_324984))
                }
            } else { //方形
                imageLayout.background = ContextCompat.getDrawable(mContext, R.drawable.dial_img_bg_base)
                Glide.with(mContext).load(item.bitmapCover)
                        .apply(RequestOptions.bitmapTransform(CropTransformation(item.width, item.height)))
                        .into(image)
                val drawable = imageLayout.background.mutate() as GradientDrawable
                if (item.selectIndex == 0) {
                    drawable.setColor(ContextCompat.getColor(mContext, R.color.color_44cefc))
                } else {
                    drawable.setColor(ContextCompat.getColor(mContext, R.color.color_324984))
                }
            }
        }

    }


    /**
     * In this adapter it is called only with isCircle true, so it just sets the height equal to
     * the width. A box 200 wide becomes 200 by 200.
     */
    private fun setLayoutSize(image: View, item: SendDialModel, isCircle: Boolean = false) {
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
