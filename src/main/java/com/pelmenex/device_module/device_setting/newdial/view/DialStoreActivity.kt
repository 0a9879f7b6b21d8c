/*
 * Shows dial store groups from DialStoreViewModel in a RecyclerView and keeps track of which dial
 * is marked as current. onCreate registers with EventBus, asks the view model for local data, and
 * then builds the toolbar, the list with an empty view holding a Lottie progress animation, and
 * the subscription to dialStoreSubject that fills the list. Tapping a child item opens
 * DialAiActivity or DialFreeActivity for a result. A successful result or a DialChooseEvent clears
 * selectIndex in the affected group and in the group at lastBasePosition, sets the chosen item to
 * 0, and refreshes both child adapters.
 */
package com.pelmenex.device_module.device_setting.newdial.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.pelmenex.data_link.eventbus.DialChooseEvent
import com.pelmenex.device_module.R
import com.pelmenex.device_module.databinding.ActivityDialStoreBinding
import com.pelmenex.device_module.device_setting.newdial.adapter.DialStoreBaseAdapter
import com.pelmenex.device_module.device_setting.newdial.adapter.DialStoreChildAdapter
import com.pelmenex.device_module.device_setting.newdial.adapter.OnChildItemClickListener
import com.pelmenex.device_module.device_setting.newdial.model.DialStoreModel
import com.pelmenex.device_module.device_setting.newdial.model.DialType
import com.pelmenex.device_module.device_setting.newdial.viewmodel.DialStoreViewModel
import com.pelmenex.lib_common.base.BaseActivity
import com.pelmenex.lib_common.lottie.GuideVpShowHelper
import com.pelmenex.lib_common.lottie.IGuideAnimController
import com.pelmenex.lib_common.lottie.LottieAnimController
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DialStoreActivity : BaseActivity(), OnChildItemClickListener {
    private lateinit var binding: ActivityDialStoreBinding
    private lateinit var dialStoreList: MutableList<DialStoreModel>
    private lateinit var adapter: DialStoreBaseAdapter
    private lateinit var viewModel: DialStoreViewModel
    /**
     * basePosition and childPosition hold the group and item index of the last tap. onclick saves
     * them and onActivityResult reads them to find the item that a returned result belongs to.
     */
    private var basePosition = 0
    private var childPosition = 0
    /**
     * Group that last held the marked item. Each selection change clears this group as well as the
     * new one, so the old mark is removed when the selection moves between groups. It starts at 0,
     * the group that the AI path marks.
     */
    private var lastBasePosition = 0
    private lateinit var llEmptyView: LinearLayout
    private lateinit var progress: LottieAnimationView
    /**
     * Holds the single progress animation controller, which is added in initLottie, started by
     * index 0, and cancelled and cleared in onDestroy.
     */
    private val mGuideAnimControllers: MutableList<IGuideAnimController> = java.util.ArrayList()
    private val mGuideVpShowHelper =
        GuideVpShowHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDialStoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dialStoreList = mutableListOf()
        // Paired with unregister in onDestroy, so onReceiveDialIndexEvent only runs between
        // onCreate and onDestroy.
        EventBus.getDefault().register(this)
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DialStoreViewModel::class.java)
        //本地下拉表盘信息展示
        viewModel.handleDialStoreToLocal()
        initToolBar()
        initRecyclerView()
        initObserver()
    }

    private fun initToolBar() {
        setStatusColor(R.color.color_186EDC)
        setToolBarColor(R.color.color_186EDC)
        setToolBarTitle(getString(R.string.dial_store_title))
        setNeedBack(true)
        setLeftClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        // dialStoreList is cleared and refilled in place in initObserver and never reassigned.
        adapter = DialStoreBaseAdapter(dialStoreList)
        binding.recyclerView.adapter = adapter
        adapter.setOnChildItemClickListener(this)
        //空View
        val emptyView = this.layoutInflater.inflate(R.layout.activity_dial_store_empty_view, null)
        val btnRetry = emptyView.findViewById<Button>(R.id.bt_retry)
        llEmptyView = emptyView.findViewById(R.id.ll_empty_View)
        progress = emptyView.findViewById(R.id.progress)
        initLottie()
        // Loading state: the spinner is visible and the retry block is hidden. The subscriber in
        // initObserver swaps both once data arrives.
        llEmptyView.visibility = View.GONE
        progress.visibility = View.VISIBLE
        btnRetry.setOnClickListener {
            // Retry returns to the loading state before it calls the view model again.
            progress.visibility = View.VISIBLE
            llEmptyView.visibility = View.GONE
            viewModel.downloadStoreInfoByNetWork()
        }
        adapter.setEmptyView(emptyView)
    }

    private fun initLottie() {
        val lottieAnimController: LottieAnimController =
            LottieAnimController(
                progress
            )
        lottieAnimController.setLottiedAssetsPath("airbnb_progress/")
            .setLottiedJsonName("progress.json").setRepeatCount(LottieDrawable.INFINITE)
            .setSpeed(0.4f)
        mGuideAnimControllers.add(lottieAnimController)
        mGuideVpShowHelper.initAll(mGuideAnimControllers)
        // Playback starts 200 ms later at controller index 0, which is the only controller added
        // above.
        progress.postDelayed(object : Runnable {
            override fun run() {
                mGuideVpShowHelper.start(0)
            }

        }, 200)

    }

    private fun initObserver() {
        viewModel.dialStoreSubject
            .subscribeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(object : Consumer<List<DialStoreModel>> {
                override fun accept(t: List<DialStoreModel>?) {
                    // Every emission, including an empty list, hides the spinner and shows the
                    // retry block inside the empty view.
                    llEmptyView.visibility = View.VISIBLE
                    progress.visibility = View.GONE

                    dialStoreList.clear()
                    // t is forced non-null. The rows are replaced in place, and then one full
                    // notifyDataSetChanged redraws them.
                    dialStoreList.addAll(t!!)
                    adapter.notifyDataSetChanged()
                    viewModel.getDialStore()
                    // A new footer view is inflated and set on each emission.
                    val footView = layoutInflater.inflate(R.layout.activity_dial_store_foot_view, null)
                    adapter.setFooterView(footView)
                    viewModel.getDialInfo()
                }
            })
    }

    /**
     * Saves the tapped position. An AI-type group opens DialAiActivity; any other group opens
     * DialFreeActivity with the tapped customDialInfo entry. Both screens use request code 0, so
     * onActivityResult tells them apart only by result code.
     */
    override fun onclick(
        childAdapter: DialStoreChildAdapter,
        basePosition: Int,
        childPosition: Int
    ) {
        this.basePosition = basePosition
        this.childPosition = childPosition
        val dialStoreModel = dialStoreList[basePosition]
        if (dialStoreModel.dialType == DialType.AI) {
            startActivityForResult(Intent(this, DialAiActivity::class.java), 0)
        } else {
            val intent = Intent(this, DialFreeActivity::class.java)
            intent.putExtra("DIAL_CUSTOM_INFO", dialStoreModel.customDialInfo[childPosition])
            startActivityForResult(intent, 0)
        }
    }

    /**
     * Sets selectIndex to -1 on every item in one group. In this file -1 means unmarked and 0
     * marks the current dial.
     */
    private fun clearSelectIndex(basePosition: Int) {
        for (dataCustom in dialStoreList[basePosition].customDialInfo) {
            dataCustom.selectIndex = -1
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the progress animation and drops its controller before the activity goes away.
        mGuideVpShowHelper.cancelAll()
        mGuideAnimControllers.clear()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On a true FREE_RESULT the tapped item becomes the marked one. Example: lastBasePosition
        // is 2 and the user taps item 3 of group 1. Groups 1 and 2 are cleared, item 3 of group 1
        // gets 0, both adapters refresh, and lastBasePosition becomes 1.
        if (resultCode == RESULT_CODE_FREE) {
            val result = data!!.getBooleanExtra(FREE_RESULT, false)
            if (result) {
                // Both groups are cleared before the new mark is set, so the mark survives when
                // basePosition equals lastBasePosition.
                clearSelectIndex(basePosition)
                clearSelectIndex(lastBasePosition)
                dialStoreList[basePosition].customDialInfo[childPosition].selectIndex =
                    0
                // When the two groups are the same, the same child adapter is simply notified
                // twice.
                dialStoreList[basePosition].childAdapter?.notifyDataSetChanged()
                dialStoreList[lastBasePosition].childAdapter?.notifyDataSetChanged()
                lastBasePosition = basePosition
            }
        } else if (resultCode == RESULT_CODE_AI) {
            // AI result: changedAiBean is given group 0, and then item 0 of group 0 is marked,
            // because group 0 is the slot this file treats as the AI dial no matter which item was
            // tapped.
            val result = data!!.getBooleanExtra(AI_RESULT, false)
            if (result) {
                viewModel.changedAiBean(dialStoreList[0])
                clearSelectIndex(0)
                clearSelectIndex(lastBasePosition)
                dialStoreList[0].customDialInfo[0].selectIndex = 0
                dialStoreList[0].childAdapter?.notifyDataSetChanged()
                dialStoreList[lastBasePosition].childAdapter?.notifyDataSetChanged()
                // The saved tap position is not used here, so lastBasePosition is reset to 0
                // directly.
                lastBasePosition = 0
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDialIndexEvent(dialChooseEvent: DialChooseEvent) {
        // Index 0xFF marks the same slot as an AI result rather than looking up a dial id.
        // As with the results above, the previously marked group is cleared too.
        if (dialChooseEvent.dialIndex == 0xFF) {
            clearSelectIndex(0)
            clearSelectIndex(lastBasePosition)
            dialStoreList[0].customDialInfo[0].selectIndex = 0
            dialStoreList[0].childAdapter?.notifyDataSetChanged()
            dialStoreList[lastBasePosition].childAdapter?.notifyDataSetChanged()
            lastBasePosition = 0
        } else {
            // getPositionByDialId returns a pair of indices. position[0] indexes dialStoreList and
            // position[1] indexes that group's customDialInfo.
            val position: IntArray =
                viewModel.getPositionByDialId(dialChooseEvent.dialIndex)
            clearSelectIndex(position[0])
            clearSelectIndex(lastBasePosition)
            dialStoreList[position[0]].customDialInfo[position[1]].selectIndex =
                0
            // Same clear-then-mark order as in onActivityResult. For example, an id found at group
            // 3 item 0 while lastBasePosition is 1 clears groups 3 and 1 and leaves group 3 item 0
            // marked.
            dialStoreList[position[0]].childAdapter?.notifyDataSetChanged()
            dialStoreList[lastBasePosition].childAdapter?.notifyDataSetChanged()
            // The next selection change will clear this group.
            lastBasePosition = position[0]
        }
    }


    /**
     * RESULT_CODE_AI and AI_RESULT match the code and key that DialAiActivity.finish writes. Each
     * result code picks one branch in onActivityResult.
     */
    companion object {
        const val RESULT_CODE_FREE = 1
        const val RESULT_CODE_AI = 2
        const val AI_RESULT = "ai_result"
        const val FREE_RESULT = "result"
    }
}
