/*
 * Reads SpO2 records through the model on an IO thread and hands results to the view on the
 * Android main thread. initData turns one date's records into chart points plus max, min and
 * average strings. getCalendarPoint reduces a month's records to one date string per distinct day
 * for calendar marks. getLastData only builds a lazy Single that the caller must subscribe to and
 * schedule. With the no-argument constructor there is no view, so results are computed and
 * dropped, and errors are only printed.
 */
package com.pelmenex.sport_module.ui.spo2.mvp.presenter

import com.blankj.utilcode.util.GsonUtils
import com.pelmenex.device_module.common.sql.TB_spo2_data
import com.pelmenex.lib_common.date.DateUtil
import com.pelmenex.lib_common.views.BaseDayBean
import com.pelmenex.lib_common.views.chartView.ChartEntity
import com.pelmenex.sport_module.ui.spo2.mvp.contract.Spo2Contract
import com.pelmenex.sport_module.ui.spo2.mvp.model.Spo2Model
import com.pelmenex.sport_module.ui.spo2.mvp.model.entity.Spo2Info

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class Spo2Presenter() {

    private var iView: Spo2Contract.iView? = null
    private val iModel: Spo2Contract.iModel by lazy { Spo2Model() }

    constructor(iView: Spo2Contract.iView) : this() {
        this.iView = iView
    }

    fun initData(date: String) {
        Observable.just(date)
            .map {
                val spo2List = iModel.getData(it)
                val list = mutableListOf<ChartEntity>()
                var max = 0f
                // min starts at Int.MAX_VALUE so the first reading always replaces it. It is reset
                // to 0 when there are no records so the view never shows that sentinel.
                var min = Int.MAX_VALUE.toFloat()
                if (spo2List.isEmpty()) {
                    min = 0f
                }
                var sum = 0f
                spo2List.map {
                    val chartEntity = ChartEntity()
                    // rawData is parsed as a JSON float array and only element 0 is kept, so
                    // "[97.0,95.0]" gives 97.0. An empty array would throw and land in the error
                    // callback.
                    val spo2Data = GsonUtils.fromJson(it.rawData, Array<Float>::class.java)[0]

                    chartEntity.timestamp = it.timeStamp
                    chartEntity.value = spo2Data
                    max = chartEntity.value.coerceAtLeast(max)
                    min = chartEntity.value.coerceAtMost(min)
                    sum += chartEntity.value

                    list.add(chartEntity)
                }
                // Guarding size 0 avoids a float division that would yield "NaN". For example, sum
                // 291 over 3 points gives "97.0".
                val avg = if (list.size == 0) 0.0.toString() else "%.1f".format(sum / list.size)
                // max and min use Float.toString, so 98 becomes "98.0", while avg is always
                // rounded to one decimal.
                return@map Spo2Info(max.toString(), min.toString(), avg, list)
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({//界面开始绘画阶段
                iView?.showData(it)
            }, {
                it.printStackTrace()
            })
    }

    fun getLastData(): Single<TB_spo2_data> {
        return Single.fromCallable {
            // Runs only on subscription. It returns the newest record for that date string, or a
            // default TB_spo2_data when none exist.
            var data = iModel.getData(DateUtil().syyyyMMddDate)
            if (data.isEmpty()) TB_spo2_data() else data.last()
        }
    }

    fun getCalendarPoint(year: Int, month: Int) {
        Single.create<List<TB_spo2_data>> {
            it.onSuccess(iModel.getAllDataByMonth(year, month))
        }
            .map {
                // The set collapses records whose BaseDayBean values are equal, so that several
                // readings on one day can map to one calendar point.
                val list = mutableSetOf<BaseDayBean>()
                it.map {
                    val bean = BaseDayBean(it.year, it.month, it.day)
                    list.add(bean)
                }
                return@map list.toList()
            }
            .map {
                val list = mutableListOf<String>()
                it.map {
                    val y_m_d = DateUtil(it.year, it.month, it.day).y_M_D
                    list.add(y_m_d)
                }
                return@map list.toList()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->//界面开始绘画阶段
                iView?.showCalendarPoint(it)
            }, {
                it.printStackTrace()
            })
    }

}
