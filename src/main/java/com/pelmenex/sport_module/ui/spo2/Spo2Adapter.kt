/*
 * Shows SpO2 chart entries as rows, each with a time formatted from the entry's unix timestamp and
 * its value as text.
 */
package com.pelmenex.sport_module.ui.spo2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelmenex.lib_common.date.DateUtil
import com.pelmenex.lib_common.views.chartView.ChartEntity
import com.pelmenex.sport_module.R

class Spo2Adapter(data: List<ChartEntity>) : BaseQuickAdapter<ChartEntity, BaseViewHolder>(R.layout.adapter_spo2_rv_item, data) {

    /**
     * All rows share one DateUtil. Each bind overwrites its timestamp before formatting, so no
     * state carries over from the previous row.
     */
    private val dateUtil by lazy {
        DateUtil()
    }

    override fun convert(helper: BaseViewHolder?, item: ChartEntity?) {
        // If the holder or the item is null, the row is left unbound.
        if (helper != null && item != null) {
            dateUtil.setUnixTimestamp(item.timestamp)
            helper.setText(R.id.tv_time, dateUtil.hHmmDate)
            helper.setText(R.id.tv_value, item.value.toString())
        }
    }
}
