/*
 * Shows each free-dial group as a row with its name and a horizontal list of its dials, built with
 * a new DialFreeAdapter on every bind. The size and shape from setWidthAndHeight are copied into
 * each child adapter when a row binds, so they must be set before rows bind or be followed by a
 * refresh. Editable groups get an extra header tile in the child list; tapping it reports
 * ELEMENT_BG_OPTIONAL with an empty Mark. Image clicks from child adapters come back through
 * imgClickBack and go on to onImageClickListener, which must be assigned before any click.
 */
package com.pelmenex.device_module.device_setting.newdial.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelmenex.device_module.R
import com.pelmenex.device_module.device_setting.newdial.model.DialFreeModel
import com.pelmenex.device_module.device_setting.newdial.model.Mark
import com.pelmenex.device_module.device_setting.newdial.model.Shape

class DialFreeBaseAdapter(dialFreeList: MutableList<DialFreeModel>)
    : BaseQuickAdapter<DialFreeModel, BaseViewHolder>(R.layout.adapter_dial_store_base_item, dialFreeList),
        DialFreeAdapter.ImgClickListener {

    /**
     * These defaults of 320 by 360 and square are used until setWidthAndHeight is called.
     */
    var mWidth = 320
    var mHeight = 360
    var mShape = Shape.SQUARE

    /**
     * Only stores the values. Rows that are already bound keep their old size and shape until they
     * bind again.
     */
    fun setWidthAndHeight(width: Int, height: Int, shape: Shape) {
        this.mWidth = width
        this.mHeight = height
        this.mShape = shape
    }

    override fun convert(myViewHolder: BaseViewHolder?, item: DialFreeModel?) {
        myViewHolder?.run {
            val tvName = getView<TextView>(R.id.tv_name)
            tvName.text = item!!.name
            //这个递归列表
            val childView = getView<RecyclerView>(R.id.recyclerChildView)
            val layoutManager = LinearLayoutManager(mContext)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            // A new child adapter is made on every bind, so the selection and header state must be
            // set on it again each time, as the next lines do.
            val childAdapter = DialFreeAdapter(item.customDialInfo, mNameId = item.nameId)
            childAdapter.setWidthAndHeight(mWidth, mHeight, mShape)
            // Takes the selection from the model, so a rebound row keeps its highlighted dial.
            childAdapter.lastSelectPosition = item.selectIndex
            childAdapter.onImgClickListener = this@DialFreeBaseAdapter
            if (item.canEdit) {
                // The header index is 0 when the group has no dials and -1 when it has some.
                val postion = if (item.customDialInfo.isNullOrEmpty()) 0 else -1
                val headView = LayoutInflater.from(mContext).inflate(R.layout.adapter_dial_free_child_head_item, null)
                childAdapter.addHeaderView(headView, postion, 0)
                val imageLayout = headView.findViewById<ConstraintLayout>(R.id.dial_add_picture_layout)
                val upImageView = headView.findViewById<View>(R.id.dial_add_up_view)
                //设置宽高大小
                imageLayout.layoutParams.width = mWidth
                imageLayout.layoutParams.height = mHeight
                //获得GradientDrawable 来设置样式
                val drawable = imageLayout.background.mutate() as GradientDrawable
                if (mShape == Shape.SQUARE) {
                    drawable.shape = GradientDrawable.RECTANGLE
                    upImageView.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.device_module_dial_bg))
                } else {
                    drawable.shape = GradientDrawable.OVAL
                    upImageView.setBackgroundResource(R.drawable.dial_img_up_circle)
                }
                // Set to 1 only for editable groups, the ones that get the header.
                childAdapter.headNum = 1
                headView.setOnClickListener {
                    imgClickBack(DialFreeModel.ELEMENT_BG_OPTIONAL, Mark("","",0,0))
                }
            }
            childView.layoutManager = layoutManager
            childView.adapter = childAdapter
        }


    }

    override fun imgClickBack(type: String, mark: Mark) {
        // Throws UninitializedPropertyAccessException if onImageClickListener was never assigned.
        onImageClickListener.imgClickBack(type, mark)
    }


    lateinit var onImageClickListener: ImageClickListener

    interface ImageClickListener {
        fun imgClickBack(type: String, mark: Mark)
    }

}
