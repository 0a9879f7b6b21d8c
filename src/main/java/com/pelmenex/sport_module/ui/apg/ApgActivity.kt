/*
 * Shows one day's APG measurements. A calendar picks the day, a ViewModel loads data through
 * LiveData, and the first record fills a summary panel above a list of all records. onCreate runs
 * the init steps in a fixed order: views and the adapter come first, then the shared calendar
 * handler, listeners, observers, and finally the first data request. The calendar handler is a
 * process-wide singleton that can be destroyed, so every use first checks for null and rebuilds it
 * with this activity as the owner. Records whose value falls outside 1..8 show an error layout
 * instead of a rating.
 */
package com.pelmenex.sport_module.ui.apg

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelmenex.data_link.apg.ApgData
import com.pelmenex.lib_common.date.DateUtil
import com.pelmenex.lib_common.dialog.LoadingDialog
import com.pelmenex.sport_module.R
import com.pelmenex.sport_module.base.BaseActivity
import com.pelmenex.sport_module.ui.apg.adapter.ApgDetailAdapter
import com.pelmenex.sport_module.ui.apg.viewmodel.ApgViewModel
import com.pelmenex.sport_module.ui.apg.widget.ApgCurveView
import com.pelmenex.sport_module.ui.apg.widget.VesselView
import com.pelmenex.sport_module.view.calendar.CalendarShowHanlder

class ApgActivity : BaseActivity() {

    private lateinit var tvDate: TextView
    private lateinit var tvDevice: TextView
    private lateinit var tvBpm: TextView
    private lateinit var clContent: ConstraintLayout
    private lateinit var tvNoData: TextView
    private lateinit var tvTime: TextView
    private lateinit var tvEvaluation: TextView
    private lateinit var tvDescription: TextView
    private lateinit var tvAge: TextView
    private lateinit var ivVessel: ImageView
    private lateinit var mVesselView: VesselView
    private lateinit var mCurveView: ApgCurveView
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Its clickPosition marks the highlighted row: a data reload resets it to 0, and a row tap
     * sets it to that row.
     */
    private lateinit var mAdapter: ApgDetailAdapter

    private lateinit var mCalendarShowHandler: CalendarShowHanlder
    /**
     * Kept as a field so initCalendar can attach it again to a freshly built calendar handler. It
     * is still unset during the first initCalendar call in onCreate, which is why initListener
     * attaches it itself.
     */
    private lateinit var mCalendarCallBack: CalendarShowHanlder.CallBack
    private lateinit var mViewModel: ApgViewModel
    /**
     * Holds the selected day. It starts as a default DateUtil(), and both the calendar callback
     * and initData read from it.
     */
    private lateinit var mDateUtil: DateUtil
    private lateinit var mLoadingDialog: LoadingDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.sport_module_activity_apg)
        mDateUtil = DateUtil()
        // NewInstanceFactory needs ApgViewModel to have a public no-argument constructor.
        mViewModel = ViewModelProvider(viewModelStore, ViewModelProvider.NewInstanceFactory()).get(ApgViewModel::class.java)
        initView()
        initCalendar()
        initListener()
        initObserver()
        initData()
    }

    private fun initView() {
        tvDate = findViewById(R.id.tv_date)
        tvDevice = findViewById(R.id.tv_device)
        tvBpm = findViewById(R.id.tv_bpm)
        clContent = findViewById(R.id.cl_content)
        tvNoData = findViewById(R.id.tv_no_data)
        tvTime = findViewById(R.id.tv_time)
        tvEvaluation = findViewById(R.id.tv_evaluation)
        tvDescription = findViewById(R.id.tv_description)
        tvAge = findViewById(R.id.tv_age)
        ivVessel = findViewById(R.id.iv_vessel)
        mVesselView = findViewById(R.id.vessel_view)
        mCurveView = findViewById(R.id.apg_curve_view)
        mRecyclerView = findViewById(R.id.recycler_view)
        mLoadingDialog = LoadingDialog(this)
        titleBar.setBackgroundResource(R.drawable.shape_toolbar_blue_bg)
        setTitleText(getString(R.string.apg_title_bar_text))
        setLeftBackTo()
        mAdapter = ApgDetailAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
    }

    private fun initCalendar() {
        //先销毁已有的CalendarShowHanlder单例，再重新初始化
        if(CalendarShowHanlder.getCalendarShowHanlder()!=null){
            CalendarShowHanlder.getCalendarShowHanlder().destory()
        }
        // The singleton is bound to this activity, so it has to be rebuilt whenever it was
        // destroyed elsewhere.
        CalendarShowHanlder.init(this)
        mCalendarShowHandler = CalendarShowHanlder.getCalendarShowHanlder()
        mCalendarShowHandler.setRoundColor(Color.parseColor("#D4572E"))
        mCalendarShowHandler.setLeveTag(true)
        // A calendar rebuilt after the first one was destroyed keeps reporting the picked day.
        if (this::mCalendarCallBack.isInitialized) {
            mCalendarShowHandler.setCallBack(mCalendarCallBack)
        }
    }

    private fun initListener() {
        tvDate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Another screen's onDestroy may have destroyed the shared handler while this
                // screen stayed alive. Without this rebuild, mCalendarShowHandler would point to a
                // destroyed instance.
                if (CalendarShowHanlder.getCalendarShowHanlder() == null) {
                    initCalendar()
                }
                mCalendarShowHandler.showCalendar(tvDate)
            }
        })

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Highlights the tapped row and shows only that record in the summary. The whole
                // list stays in the adapter.
                mAdapter.clickPosition = position
                mAdapter.notifyDataSetChanged()
                updateUI(mutableListOf(mAdapter.data[position]))
            }
        })

        mAdapter.setOnRetryClickListener(object : ApgDetailAdapter.OnRetryClickListener {
            override fun onRetryClick() {
                // Requests the calendar points again for the selected day. The data list is not
                // reloaded here.
                initData()
            }
        })

        mCalendarCallBack = object : CalendarShowHanlder.CallBack {
            override fun onResult(year: Int, month: Int, day: Int) {
                val dateUtil = DateUtil(year, month, day)
                // Picking the day that is already selected does nothing, so no second request is
                // sent.
                if (mDateUtil.isSameDay(dateUtil.timestamp, false)) {
                    return
                }
                // This compares the new month and year against the old selection, before mDateUtil
                // is replaced. Example: moving from 3 to 15 in the same month only loads that
                // day's list. Moving to another month loads that month's calendar points, using
                // the new date.
                if (mDateUtil.isSameMonth(month, year)) {
                    mDateUtil = dateUtil
                    mViewModel.showDataList(mDateUtil.getY_M_D())
                } else {
                    mDateUtil = dateUtil
                    mViewModel.showPoint(mDateUtil.year, mDateUtil.month,mDateUtil.day)
                }
                if(mDateUtil.isToday){
                    tvDate.text = getString(R.string.apg_today)
                }else{
                    tvDate.text = mDateUtil.getY_M_D()
                }
            }
        }
        mCalendarShowHandler.setCallBack(mCalendarCallBack)
    }

    private fun initObserver() {
        // A null emission is ignored, so the dialog keeps its current state.
        mViewModel.showLoadingDialogLiveData.observe(this, Observer<Boolean> {
            if (it != null) {
                if (it) {
                    mLoadingDialog.show()
                } else {
                    mLoadingDialog.dismiss()
                }
            }
        })

        mViewModel.calendarPointLiveData.observe(this, Observer {
            if(it!=null){
                //日历可能已被销毁，需要时重新初始化
                if(CalendarShowHanlder.getCalendarShowHanlder()==null){
                    initCalendar()
                }
                // Marks the calendar days from the loaded point data, using the handler that
                // exists now, which may have just been rebuilt.
                mCalendarShowHandler.updateSleepStatus(this@ApgActivity,it)
            }
        })

        mViewModel.dataListLiveData.observe(this, Observer {
            if(it!=null){
                // The summary shows the first record, while the adapter gets the whole list with
                // its first row highlighted.
                updateUI(it)
                mAdapter.clickPosition = 0
                // The position is set before setNewData, so the rebuilt rows already see row 0 as
                // highlighted.
                mAdapter.setNewData(it)
            }
        })
    }

    private fun initData() {
        // Asks for the points of the selected month and day. At startup this uses whatever date a
        // default DateUtil() holds.
        val selectYear = mDateUtil.year
        val selectMonth = mDateUtil.month
        mViewModel.showPoint(selectYear,selectMonth,mDateUtil.day)
    }

    /**
     * Only the first record reaches the summary. The data observer passes the whole list, and a
     * row tap passes a one-item list. An empty list clears the device label and swaps the content
     * for the no-data view.
     */
    private fun updateUI(it: List<ApgData>) {
        if(it.isNotEmpty()){
            clContent.visibility = View.VISIBLE
            tvNoData.visibility = View.GONE
            val apgData = it.first()
            val value = apgData.value
            // The range is closed, so 1.0 and 8.0 count as valid and 0.9 or 8.01 shows the error
            // layout.
            if(value !in 1.0f..8.0f){
                showError()
            }else{
                showApgData(apgData)
            }
            // The vessel animation runs with the raw value even when the error layout was chosen.
            mVesselView.mValue = apgData.value
            mVesselView.startAnimation()
        }else{
            tvDevice.text = ""
            clContent.visibility = View.GONE
            tvNoData.visibility = View.VISIBLE
        }
    }

    private fun showApgData(apgData: ApgData) {
        tvDevice.text = apgData.deviceName
        tvBpm.text = apgData.bpm.toString()
        tvBpm.setTextColor(this.resources.getColor(R.color.apg_text_primary))
        tvTime.text = apgData.measureTime
        tvAge.text = String.format(getString(R.string.apg_analysis_age,apgData.vascularAge))
        // The ranges are closed and touch at their ends, and when takes the first match, so a
        // boundary value gets the lower rating. Examples: 2.0 reads excellent, 3.0 reads good, 4.5
        // reads warning with level 4, and 8.0 reads extreme. Only values in 1..8 reach here, so
        // one branch always matches.
        when(apgData.value){
            in 1f .. 2f-> {
                tvEvaluation.text = getString(R.string.apg_excellent)
                tvDescription.text = getString(R.string.apg_description_excellent)
                ivVessel.setImageResource(R.mipmap.ic_apg_level_1)
            }
            in 2f .. 3f-> {
                tvEvaluation.text = getString(R.string.apg_good)
                tvDescription.text = getString(R.string.apg_description_good)
                ivVessel.setImageResource(R.mipmap.ic_apg_level_2)
            }
            in 3f .. 4f-> {
                tvEvaluation.text = getString(R.string.apg_concern)
                tvDescription.text = getString(R.string.apg_description_concern)
                ivVessel.setImageResource(R.mipmap.ic_apg_level_3)
            }
            in 4f .. 5f-> {
                tvEvaluation.text = getString(R.string.apg_warning)
                tvDescription.text = getString(R.string.apg_description_warning)
                ivVessel.setImageResource(R.mipmap.ic_apg_level_4)
            }
            in 5f .. 6f-> {
                tvEvaluation.text = getString(R.string.apg_at_risk)
                tvDescription.text = getString(R.string.apg_description_at_risk)
                ivVessel.setImageResource(R.mipmap.ic_apg_level_5)
            }
            in 6f .. 7f-> {
                tvEvaluation.text = getString(R.string.apg_high)
                tvDescription.text = getString(R.string.apg_description_high)
                ivVessel.setImageResource(R.mipmap.ic_apg_level_6)
            }
            in 7f .. 8f-> {
                tvEvaluation.text = getString(R.string.apg_extreme)
                tvDescription.text = getString(R.string.apg_description_extreme)
                ivVessel.setImageResource(R.mipmap.ic_apg_level_7)
            }
        }
        // The curve gets the record's points as a mutable list.
        mCurveView.setData(apgData.points.toMutableList())
    }

    private fun showError(){
        // Every text field shows the same error string, so the screen holds nothing left over from
        // a record shown earlier. The curve gets an empty list.
        val s = getString(R.string.apg_analysis_error)
        tvDevice.text = s
        tvBpm.text = s
        tvBpm.setTextColor(this.resources.getColor(R.color.apg_text_secondary))
        tvTime.text = s
        tvAge.text = s
        tvEvaluation.text = s
        tvDescription.text = s
        ivVessel.setImageResource(R.mipmap.ic_apg_chart_error)
        mCurveView.setData(mutableListOf())
    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁CalendarShowHanlder单例
        if(CalendarShowHanlder.getCalendarShowHanlder()!=null){
            CalendarShowHanlder.getCalendarShowHanlder().destory()
        }
    }
}
