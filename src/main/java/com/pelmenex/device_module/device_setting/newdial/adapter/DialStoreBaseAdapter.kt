/*
 * Shows each store group as a row with its name and a three-column grid of its dials, drawn by a
 * new DialStoreChildAdapter on each bind. The child adapter is saved on the model so other code
 * can reach the adapter that is currently showing that group. A tap on a dial is passed to the
 * optional listener with the child adapter, the row position and the dial position. If no listener
 * is set, taps do nothing.
 */
package com.pelmenex.device_module.device_setting.newdial.adapter

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelmenex.device_module.R
import com.pelmenex.device_module.device_setting.newdial.model.DialStoreModel

/**
 * 自定义表盘 商城表盘列表
 */
class DialStoreBaseAdapter(dialStoreList: MutableList<DialStoreModel>)
    : BaseQuickAdapter<DialStoreModel, BaseViewHolder>(R.layout.adapter_dial_store_base_item, dialStoreList) {

    private var listener: OnChildItemClickListener? = null

    fun setOnChildItemClickListener(listener: OnChildItemClickListener) {
        this.listener = listener
    }

    override fun convert(myViewHolder: BaseViewHolder?, item: DialStoreModel?) {
        myViewHolder?.run {
            val tvName = getView<TextView>(R.id.tv_name)
            tvName.text = item!!.name
            //这个递归列表
            val childView = getView<RecyclerView>(R.id.recyclerChildView)
            val layoutManager = GridLayoutManager(mContext,3)
            val childAdapter = DialStoreChildAdapter(item.customDialInfo)
            // Each rebind replaces the adapter saved on the item with the new one.
            item.childAdapter = childAdapter
            childAdapter.setOnItemClickListener { adapter, view, position ->
                listener?.onclick(adapter as DialStoreChildAdapter, layoutPosition, position)
            }
            childView.layoutManager = layoutManager
            childView.adapter = childAdapter
        }

    }


}
