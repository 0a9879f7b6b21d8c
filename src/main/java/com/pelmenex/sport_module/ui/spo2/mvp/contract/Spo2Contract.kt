package com.pelmenex.sport_module.ui.spo2.mvp.contract

import com.pelmenex.device_module.common.sql.TB_spo2_data
import com.pelmenex.sport_module.ui.spo2.mvp.model.entity.Spo2Info

interface Spo2Contract {

    interface iModel {
        fun getAllDataByMonth(year: Int, month: Int): MutableList<TB_spo2_data>
        fun getData(date: String): MutableList<TB_spo2_data>
    }

    interface iView {
        /** A day's readings with their max, min and average. */
        fun showData(spo2Info: Spo2Info)

        /** The days of a month that have readings, as "yyyy-MM-dd". */
        fun showCalendarPoint(list: List<String>)
    }
}
