/*
 * Binds ApgData rows, showing either the value with its level and a band label, or an error state.
 * Values outside 1.0 to 8.0 take the error path. There, -1 shows a retry icon that spins and calls
 * the retry listener, and any other value shows an unknown marker. clickPosition picks one row for
 * highlight colours in both states and is read only while binding, so a change shows once rows are
 * bound again.
 */
package com.pelmenex.sport_module.ui.apg.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelmenex.data_link.apg.ApgData
import com.pelmenex.sport_module.R
import com.luck.picture.lib.tools.AnimUtils

class ApgDetailAdapter() : BaseQuickAdapter<ApgData, BaseViewHolder>(R.layout.sport_module_adapter_apg_detail) {

    /**
     * Defaults to 0, so the first row is highlighted until this is changed.
     */
    var clickPosition: Int = 0
    /**
     * Must be set through setOnRetryClickListener before a retry icon is tapped, or reading it
     * throws.
     */
    private lateinit var mOnRetryClickListener: OnRetryClickListener

    /**
     * A null holder or item leaves the row unbound.
     */
    override fun convert(helper: BaseViewHolder?, item: ApgData?) {
        if (helper != null && item != null) {
            if (isShowError(item.value)) {
                showError(helper, item)
            } else {
                showData(helper, item)
            }
        }
    }

    private fun isShowError(value: Float): Boolean {
        // Example: 0.5, 8.5 and -1 are errors, while 1.0 and 8.0 show as data.
        return value < 1.0 || value > 8.0
    }

    private fun showError(helper: BaseViewHolder, item: ApgData) {
        var ivError = helper.getView<ImageView>(R.id.iv_error)
        ivError.visibility = View.VISIBLE
        // Both paths set every view's visibility, because row views are reused for other items.
        helper.setVisible(R.id.tv_value, false)
        helper.setVisible(R.id.tv_level, false)
        helper.setVisible(R.id.tv_evaluation, false)
        helper.setVisible(R.id.tv_error_text, true)
        helper.setText(R.id.tv_time, item.measureTime)
        // The highlighted error row uses error colours for text and background, while the other
        // rows use secondary text on the normal background.
        if (helper.layoutPosition == clickPosition) {
            helper.setTextColor(R.id.tv_time, mContext.resources.getColor(R.color.apg_text_error))
            helper.setTextColor(R.id.tv_error_text, mContext.resources.getColor(R.color.apg_text_error))
            helper.itemView.setBackgroundColor(mContext.resources.getColor(R.color.apg_item_error))
        } else {
            helper.setTextColor(R.id.tv_time, mContext.resources.getColor(R.color.apg_text_secondary))
            helper.setTextColor(R.id.tv_error_text, mContext.resources.getColor(R.color.apg_text_secondary))
            helper.itemView.setBackgroundColor(mContext.resources.getColor(R.color.apg_bg))
        }
        if (item.value == -1f) {
            helper.setText(R.id.tv_error_text, mContext.getString(R.string.apg_analyze_failure))
            ivError.setImageResource(R.mipmap.ic_apg_retry)
            // A new listener replaces the old one on each bind, so the click always acts on this
            // row's holder.
            ivError.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AnimUtils.rotateArrow(ivError, true)
                    mOnRetryClickListener.onRetryClick()
                }
            })
        } else {
            helper.setText(R.id.tv_error_text, mContext.getString(R.string.apg_unknown))
            helper.setImageResource(R.id.iv_error, R.mipmap.ic_apg_error)
            // Clearing the listener stops a reused row from keeping the retry action of an earlier
            // -1 item.
            ivError.setOnClickListener(null)
        }
    }

    private fun showData(helper: BaseViewHolder, item: ApgData) {
        helper.setVisible(R.id.tv_value, true)
        helper.setVisible(R.id.tv_level, true)
        helper.setVisible(R.id.tv_evaluation, true)
        helper.setVisible(R.id.iv_error, false)
        helper.setVisible(R.id.tv_error_text, false)
        if (helper.layoutPosition == clickPosition) {
            helper.itemView.setBackgroundColor(mContext.resources.getColor(R.color.apg_item_click_bg))
        } else {
            helper.itemView.setBackgroundColor(mContext.resources.getColor(R.color.apg_bg))
        }
        helper.setText(R.id.tv_time, item.measureTime)
        helper.setTextColor(R.id.tv_time, mContext.resources.getColor(R.color.apg_text_secondary))
        // String.format uses the default locale, so 2.345 shows as "2.3" or as "2,3" depending on
        // it.
        helper.setText(R.id.tv_value, String.format("%.1f", item.value))
        helper.setText(R.id.tv_level, item.level)
        var value = item.value
        // The bands share their integer edges and the first match wins, so 2.0 reads excellent and
        // 3.0 reads good; NaN passes isShowError, matches no band and keeps the evaluation text
        // last set on this view.
        if (value >= 1 && value <= 2) {
            helper.setText(R.id.tv_evaluation, mContext.getString(R.string.apg_excellent))
        } else if (value >= 2 && value <= 3) {
            helper.setText(R.id.tv_evaluation, mContext.getString(R.string.apg_good))
        } else if (value >= 3 && value <= 4) {
            helper.setText(R.id.tv_evaluation, mContext.getString(R.string.apg_concern))
        } else if (value >= 4 && value <= 5) {
            helper.setText(R.id.tv_evaluation, mContext.getString(R.string.apg_warning))
        } else if (value >= 5 && value <= 6) {
            helper.setText(R.id.tv_evaluation, mContext.getString(R.string.apg_at_risk))
        } else if (value >= 6 && value <= 7) {
            helper.setText(R.id.tv_evaluation, mContext.getString(R.string.apg_high))
        } else if (value >= 7 && value <= 8) {
            helper.setText(R.id.tv_evaluation, mContext.getString(R.string.apg_extreme))
        }
    }

    interface OnRetryClickListener {
        fun onRetryClick()
    }

    /**
     * Replaces any earlier listener; the adapter holds only one.
     */
    fun setOnRetryClickListener(listener: OnRetryClickListener) {
        mOnRetryClickListener = listener
    }
}
