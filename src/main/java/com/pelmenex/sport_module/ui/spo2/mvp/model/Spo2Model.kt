/*
 * Reads SpO2 rows from LitePal for the user and device held in UserConfig, read fresh on each
 * call. Rows come either for a whole year and month or for one date, the date query sorted by seq.
 */
package com.pelmenex.sport_module.ui.spo2.mvp.model

import com.pelmenex.data_link.user_pre.UserConfig
import com.pelmenex.device_module.common.sql.TB_spo2_data
import com.pelmenex.sport_module.ui.spo2.mvp.contract.Spo2Contract
import org.litepal.crud.DataSupport

class Spo2Model: Spo2Contract.iModel {
    /**
     * The user, device, year and month are all compared as strings. No order is set, so rows come
     * back in the database's order.
     */
    override fun getAllDataByMonth(year: Int, month: Int): MutableList<TB_spo2_data> {
        return DataSupport
            .where(
                "uid=? and data_from=?  and year=? and month=?",
                UserConfig.getInstance().newUID.toString(),
                UserConfig.getInstance().device.toString(),
                year.toString(),
                month.toString()
            )
            .find(TB_spo2_data::class.java)
    }

    /**
     * Rows of one date are ordered by seq ascending, so readings come back in sequence.
     */
    private fun initData(date : String): MutableList<TB_spo2_data> {

        return DataSupport
            .where(
                "uid = " + UserConfig.getInstance().newUID.toString() + " and data_from=? and date=?",
                UserConfig.getInstance().device.toString(),
                date
            )
            .order("seq asc")
            .find(TB_spo2_data::class.java)
    }

    /**
     * This public entry point just delegates to the private date query.
     */
    override fun getData(date: String): MutableList<TB_spo2_data> {
        return initData(date)
    }
}
