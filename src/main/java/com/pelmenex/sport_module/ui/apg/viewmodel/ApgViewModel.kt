/*
 * Drives a calendar screen of APG measurements. showPoint chains three steps through mModel
 * callbacks: it uploads raw PPG data, then fetches records for a month range, and only then reads
 * stored records twice. The first read covers the whole range and marks days on the calendar; the
 * second covers the chosen day and fills the list. Results leave through the three LiveData
 * fields. The loading flag is set directly at the start and cleared with postValue when the fetch
 * callback runs.
 */
package com.pelmenex.sport_module.ui.apg.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.Utils
import com.pelmenex.data_link.apg.ApgData
import com.pelmenex.lib_common.date.DateUtil
import com.pelmenex.sport_module.R
import com.pelmenex.sport_module.ui.apg.callback.ApgCallback
import com.pelmenex.sport_module.ui.apg.model.ApgModel
import com.pelmenex.sport_module.view.calendar.HistoryCalendar
import java.util.HashMap

class ApgViewModel : ViewModel() {

    internal var mModel: ApgModel = ApgModel()

    val showLoadingDialogLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    val calendarPointLiveData:MutableLiveData<Map<String, HistoryCalendar.ShowLeveTag>> by lazy {
        MutableLiveData<Map<String, HistoryCalendar.ShowLeveTag>>()
    }

    val dataListLiveData by lazy {
        MutableLiveData<List<ApgData>>()
    }

    /**
     * Picks the range to fetch. If the month shown is the current month, the range runs from day 1
     * to today; for example, on day 15 it is day 1 to day 15. Any other month covers day 1 to its
     * last day, such as day 30 for a 30-day month.
     */
    fun showPoint(year: Int, month: Int, day: Int) {
        // Setting value directly needs the main thread, so showPoint must be called from it.
        showLoadingDialogLiveData.value = true
        val nowDateUtil = DateUtil()
        val nowYear = nowDateUtil.year
        val nowMonth = nowDateUtil.month
        var startDate = ""
        var endDate = ""
        if (nowYear == year && nowMonth == month) {
            // The end date is read before day is set to 1, because the same DateUtil is then
            // changed. Swapping these steps would make the end equal the start.
            endDate = nowDateUtil.getY_M_D()
            nowDateUtil.day = 1
            startDate = nowDateUtil.getY_M_D()
        } else {
            val dateUtil = DateUtil(year, month, 1)
            startDate = dateUtil.getY_M_D()
            dateUtil.day = dateUtil.daysOfThisMonth
            endDate = dateUtil.getY_M_D()
        }
        // Neither result flag is checked. The fetch runs after any upload result, and the calendar
        // and list refresh from stored rows after any fetch result.
        mModel.uploadRawPpgData(object : ApgCallback.UploadRawPpgDataCallback {
            override fun onUploadResult(result: Boolean) {
                mModel.fetchApgDataList(startDate, endDate, object : ApgCallback.FetchDayApgDataListCallback {
                    override fun onFetchResult(result: Boolean) {
                        showLoadingDialogLiveData.postValue(false)
                        updateCalendarPointLiveData(startDate, endDate)

                        // The list shows the day passed in, not the range end.
                        val showDate = DateUtil(year, month, day)
                        val dateStr = showDate.getY_M_D()
                        showDataList(dateStr)
                    }
                })
            }
        })
    }

    /**
     * Turns the date strings into unix bounds: the first day's zero time up to 23:59:59 on the
     * last day, so the whole last day is included.
     */
    internal fun updateCalendarPointLiveData(startDate: String, endDate: String) {
        val startDateUtil = DateUtil.valueOf(startDate)
        val start = startDateUtil.getZeroTime()

        val endDateUtil = DateUtil.valueOf(endDate)
        endDateUtil.hour = 23
        endDateUtil.minute = 59
        endDateUtil.second = 59
        val end = endDateUtil.getUnixTimestamp()

        mModel.checkoutApgDataList(start, end, object : ApgCallback.CheckoutApgDataListCallback {
            override fun onCheckoutResult(list: List<ApgData>) {
                val dateMap = HashMap<String, HistoryCalendar.ShowLeveTag>()

                for (apgData in list) {
                    val y_m_d = apgData.measureDate
                    // Records with a null or empty date are skipped. Only the first record per
                    // date sets the mark and its timestamp.
                    if (!y_m_d.isNullOrEmpty() && !dateMap.containsKey(y_m_d)) {
                        // 只标记当天是否有数据
                        val showLeveTag = HistoryCalendar.ShowLeveTag()
                        showLeveTag.color = Utils.getApp().resources.getColor(R.color.sport_module_ride_base_color)
                        // A record that has a date must carry a timestamp, or this line throws.
                        showLeveTag.unix_time = apgData.timestamp!!
                        dateMap[y_m_d] = showLeveTag
                    }
                }
                // postValue lets this callback run off the main thread.
                calendarPointLiveData.postValue(dateMap)
            }
        })
    }

    fun showDataList(date: String) {
        updateDataListLiveData(date)
    }

    /**
     * The range covers one day, from its zero time to 23:59:59 on the same date.
     */
    private fun updateDataListLiveData(date: String) {
        val themeDateUtil = DateUtil.valueOf(date)
        themeDateUtil.hour = 23
        themeDateUtil.minute = 59
        themeDateUtil.second = 59
        val start = themeDateUtil.getZeroTime()
        val end = themeDateUtil.getUnixTimestamp()
        mModel.checkoutApgDataList(start, end, object : ApgCallback.CheckoutApgDataListCallback {
            override fun onCheckoutResult(list: List<ApgData>) {
                dataListLiveData.postValue(list)
            }
        })
    }
}
