/*
 * Shows one day's SpO2 summary and readings, and the dates that have data in a month, as the view
 * side of a presenter contract. onCreate builds the layout and creates a Spo2Presenter with this
 * activity. It then asks for today's data and this month's marked dates. The presenter answers
 * through showData and showCalendarPoint, which only update the bound views.
 */
package com.pelmenex.sport_module.ui.spo2

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelmenex.lib_common.base.BaseActivity
import com.pelmenex.lib_common.date.DateUtil
import com.pelmenex.sport_module.R
import com.pelmenex.sport_module.databinding.ActivitySpo2DetailBinding
import com.pelmenex.sport_module.ui.spo2.mvp.contract.Spo2Contract
import com.pelmenex.sport_module.ui.spo2.mvp.model.entity.Spo2Info
import com.pelmenex.sport_module.ui.spo2.mvp.presenter.Spo2Presenter

class Spo2DetailActivity:BaseActivity(), Spo2Contract.iView {

    private lateinit var binding:ActivitySpo2DetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpo2DetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initStatusBar()
        // The layout manager is set once here, because showData replaces the adapter on every
        // call.
        binding.rvSpo2.layoutManager = LinearLayoutManager(this)
        val today = DateUtil()
        // The presenter is not stored in a field; both requests are made on this instance inside
        // apply.
        Spo2Presenter(this).apply {
            initData(today.syyyyMMddDate)
            getCalendarPoint(today.year, today.month)
        }
    }

    /**
     * The summary string receives max, min and avg in that order. A new adapter replaces any rows
     * shown before.
     */
    override fun showData(spo2Info: Spo2Info) {
        binding.tvSpo2Summary.text =
            getString(R.string.sport_module_spo2_summary, spo2Info.max, spo2Info.min, spo2Info.avg)
        binding.rvSpo2.adapter = Spo2Adapter(spo2Info.spo2List)
    }

    override fun showCalendarPoint(list: List<String>) {
        // joinToString uses ", " between dates. An empty list puts empty text into the string.
        binding.tvSpo2CalendarPoint.text = getString(R.string.sport_module_spo2_calendar_point, list.joinToString())
    }

    private fun initStatusBar(){
        setStatusColor(R.color.pickerview_timebtn_nor)
        setToolBarTitle(resources.getString(R.string.sport_module_page_blood_oxygen_7))
        setNeedBack(true)
        setToolBarColor(R.color.pickerview_timebtn_nor)
    }
}
