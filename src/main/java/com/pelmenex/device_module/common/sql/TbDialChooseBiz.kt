/*
 * Reads and writes TB_dial_choose rows keyed by device and dial name. A lookup returns the first
 * matching row. A save loads that row or a fresh one, changes some columns and writes it back with
 * saveOrUpdate on the same key, so the other columns keep their values. getChooseData takes the
 * name before the device, unlike the other methods.
 */
package com.pelmenex.device_module.common.sql

import com.pelmenex.device_module.common.utils.JsonUtils
import com.pelmenex.device_module.device_setting.mtkdial.model.DialJsonBean
import com.pelmenex.device_module.device_setting.newdial.data.DialChooseData
import com.pelmenex.device_module.device_setting.newdial.model.DataCustom
import org.litepal.crud.DataSupport

/** The free dials' rows of TB_dial_choose: a dial's JSON, and what the user chose for it on a watch. */
class TbDialChooseBiz {

    private fun find(device: String, name: String): TB_dial_choose? =
        DataSupport.where("device=? and name=?", device, name).findFirst(TB_dial_choose::class.java)

    /**
     * The new row is not stored until a save below calls saveOrUpdate.
     */
    private fun findOrNew(device: String, name: String) =
        find(device, name) ?: TB_dial_choose().apply {
            this.device = device
            this.name = name
        }

    /** The dial's saved JSON; one without pictures when none is saved. */
    fun getTbDialJsonBean(device: String, name: String): DialJsonBean =
        find(device, name)?.dial_json?.let { JsonUtils.fromJson(it, DialJsonBean::class.java) } ?: DialJsonBean()

    /** Saves the dial's JSON; true when its ts differs from the one saved before (its files are to be fetched anew). */
    fun saveOneDialDataDb(device: String, dataCustom: DataCustom, bean: DialJsonBean, ts: String): Boolean {
        val row = findOrNew(device, dataCustom.name)
        // A new row has no uploadTime, so its first save reports a change: saving ts "7" twice
        // returns true, then false.
        val changed = row.uploadTime != ts
        row.dial_json = JsonUtils.toJson(bean)
        row.uploadTime = ts
        row.saveOrUpdate("device=? and name=?", device, dataCustom.name)
        return changed
    }

    /** The choices saved when the dial was last installed on the device, or null. */
    fun getChooseData(name: String, device: String): DialChooseData? =
        find(device, name)?.choose_json?.let { JsonUtils.fromJson(it, DialChooseData::class.java) }

    /** Keeps an installed dial's background, files' version and choices (JSON), for the next visit. */
    fun saveOneTb(name: String, bgUrl: String?, device: String, ts: String, chooseJson: String) {
        val row = findOrNew(device, name)
        row.img_Url = bgUrl
        // Also writes the files' version, so a later saveOneDialDataDb with the same ts reports no
        // change.
        row.uploadTime = ts
        row.choose_json = chooseJson
        row.saveOrUpdate("device=? and name=?", device, name)
    }
}
