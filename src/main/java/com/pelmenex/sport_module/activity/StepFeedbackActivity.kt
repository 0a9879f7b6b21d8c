package com.pelmenex.sport_module.activity

import android.os.Bundle
import android.view.View
import com.pelmenex.data_link.eventbus.StepAndDisBackEvent
import com.pelmenex.lib_common.BaseActivity2
import com.pelmenex.lib_common.dialog.LoadingDialog
import com.pelmenex.lib_common.views.TextRepeatCheck
import com.pelmenex.sport_module.R
import com.pelmenex.sport_module.contract.StepFeedbackContract
import com.pelmenex.sport_module.databinding.SportModuleStepFeedbackBinding
import com.pelmenex.sport_module.presenter.StepFeedbackMPresenter
import com.pelmenex.sport_module.view.StepSelectDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen where the user reports whether the step count passed in by intent is accurate, too many
 * or too few. A choice on a box or in the select dialog sets checkType. The title bar's right text
 * then either reports success at once or uploads the values and waits for a StepAndDisBackEvent.
 */
class StepFeedbackActivity : BaseActivity2(), StepFeedbackContract.StepFeedbackView {
    private lateinit var binding: SportModuleStepFeedbackBinding
    lateinit var stepFeedbackMPresenter: StepFeedbackMPresenter
    //行为类型：步数准确：0  步数偏多：1  步数偏少：2
    private var checkType = -1
    /**
     * Created on the first upload and reused after that; it stays null when only the accurate path
     * is pushed, which is why stepFeedbackEvent checks it.
     */
    private var loadDialog: LoadingDialog? = null
    /**
     * Stays null until the presenter delivers selector data through initDialogDataBack.
     */
    private var selectDialog: StepSelectDialog? = null
    // The box whose tap opens the select dialog, which titles it: too many 1, too few 2.
    private var selectType = 1
    //系统步数
    private var mStep = 0
    //手环步数
    private var mHandStep = 0
    //所属来源
    private var mFrom = ""
    //所属场景
    private var mScenes = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SportModuleStepFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setLeftBackTo()
        // A missing extra gives 0, so any positive hand step entered then counts as too few.
        mStep = intent.getIntExtra("mStep", 0)
        initView()
        // Registration lets the presenter's result reach stepFeedbackEvent; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this)
        stepFeedbackMPresenter = StepFeedbackMPresenter(this, this)

    }

    private fun initView() {
        setTitleText(R.string.step_feedback_title_txt)
        titleBar.setBackgroundColor(0xFF186EDC.toInt())
        setRightText(getString(R.string.step_feedback_dialog_push_txt), object : ActionOnclickListener {
            override fun onclick() {
                // checkType -1 means nothing has been chosen yet, so a push then does nothing.
                if (this@StepFeedbackActivity.checkType == 0) {//步数准确时直接按成功处理
                    // No upload happens for an accurate count: the handler is called directly with
                    // type 1 and result 0, so the success panel shows and the screen closes.
                    stepFeedbackEvent(StepAndDisBackEvent(1, 0))
                } else if (this@StepFeedbackActivity.checkType != -1) {
                    showLoadDialog()
                    // Sends the values the select dialog last confirmed; the loading dialog is
                    // closed when a type 1 event comes back.
                    stepFeedbackMPresenter.uploadStepFeedback(mStep, mHandStep, mFrom, mScenes)
                }
            }

        })
        // The result panel stays hidden until stepFeedbackEvent shows it.
        binding.feedbackServiceLayout.visibility = View.GONE
        binding.stepFeedbackOkText.setLeftTitle(getString(R.string.step_feedback_dialog_ok_txt))
        binding.stepFeedbackMuchText.setLeftTitle(getString(R.string.step_feedback_dialog_much_txt))
        binding.stepFeedbackLessText.setLeftTitle(getString(R.string.step_feedback_dialog_less_txt))
        //对步数准确单击的回调
        binding.stepFeedbackOkText.setCheckChange(object : TextRepeatCheck.SetOnCheckChange {
            override fun onCheckChange(b: Boolean) {
                if (b) {
                    // Choosing accurate clears the other boxes' difference text but leaves
                    // mHandStep, mFrom and mScenes as they were; they are only sent when checkType
                    // is 1 or 2.
                    checkType = 0
                    binding.stepFeedbackOkText.setChecked(true)
                    binding.stepFeedbackMuchText.setChecked(false)
                    binding.stepFeedbackLessText.setChecked(false)
                    binding.stepFeedbackMuchText.setContentTv1("")
                    binding.stepFeedbackLessText.setContentTv1("")
                }
            }
        })
        //对步数偏多单击的回调
        binding.stepFeedbackMuchText.setCheckChange(object : TextRepeatCheck.SetOnCheckChange {
            override fun onCheckChange(b: Boolean) {
                // The tap alone does not change checkType; only a confirm in the dialog does,
                // through changeBoxUi.
                if (b) showSelectDialog(1)
            }
        })
        //对步数偏少单击的回调
        binding.stepFeedbackLessText.setCheckChange(object : TextRepeatCheck.SetOnCheckChange {
            override fun onCheckChange(b: Boolean) {
                if (b) showSelectDialog(2)
            }
        })


    }


    /**
     * 显示步数选择对话框，尚无对话框时先请求选择器资料
     * */
    private fun showSelectDialog(type: Int) {
        // Kept in a field because the first request for dialog data is answered later in
        // initDialogDataBack, which calls back here with this type.
        selectType = type
        if (selectDialog == null) {
            // Nothing is shown now; the dialog appears once initDialogDataBack has built it.
            stepFeedbackMPresenter.getFeedBackDialogData()
        } else {
            selectDialog!!.show()
            if (selectType == 1) {
                selectDialog!!.setTitleMsg(getString(R.string.step_feedback_dialog_much_txt))
            } else selectDialog!!.setTitleMsg(getString(R.string.step_feedback_dialog_less_txt))
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initDialogDataBack(step: Int, fromList: List<String?>, scenesList: List<String?>) {
        // The dialog is built once with the system step count and reused for both boxes; only its
        // title changes.
        selectDialog = StepSelectDialog(this, mStep, fromList, scenesList)
        selectDialog!!.setOnConfirmListener(object : StepSelectDialog.OnConfirmListener {
            override fun OnConfirm(handStep: Int, from: String, scenes: String) {
                // Example: mStep 8000 and handStep 7500 give 500, so the too many box is checked
                // and shows 500; handStep 8200 gives -200, which is shown in the too few box.
                val stepDifference = mStep - handStep//该次值为：<0 偏少，=0 偏差值为0  >0 偏多
                mHandStep = handStep
                mFrom = from
                mScenes = scenes
                changeBoxUi(stepDifference)
            }

        })
        // Now that selectDialog is set, this call shows it with the title of the box that was
        // tapped.
        showSelectDialog(selectType)
    }

    override fun uploadStepFeedbackBack(resultCode: Int) {
        TODO("Not yet implemented")
    }

    /**
     * 当对话框选项发生改变时，修改按钮选项
     *
     * @param stepDifference：该次值为：<0 偏少，=0 偏差值为0  >0 偏多
     */
    private fun changeBoxUi(stepDifference: Int) {
        // Each branch leaves exactly one box checked and puts the difference text only on the
        // matching box, keeping checkType in step with what is shown.
        if (stepDifference < 0) {
            checkType = 2
            binding.stepFeedbackOkText.setChecked(false)
            binding.stepFeedbackMuchText.setContentTv1("")
            binding.stepFeedbackMuchText.setChecked(false)
            // The sign stays in the text, so a too few box reads, for example, -200.
            binding.stepFeedbackLessText.setContentTv1(stepDifference.toString())
            binding.stepFeedbackLessText.setChecked(true)
        } else if (stepDifference > 0) {
            checkType = 1
            binding.stepFeedbackOkText.setChecked(false)
            binding.stepFeedbackMuchText.setContentTv1(stepDifference.toString())
            binding.stepFeedbackMuchText.setChecked(true)
            binding.stepFeedbackLessText.setContentTv1("")
            binding.stepFeedbackLessText.setChecked(false)
        } else {
            checkType = 0
            binding.stepFeedbackOkText.setChecked(true)
            binding.stepFeedbackMuchText.setContentTv1("")
            binding.stepFeedbackMuchText.setChecked(false)
            binding.stepFeedbackLessText.setContentTv1("")
            binding.stepFeedbackLessText.setChecked(false)
        }
    }



    /**
     * Lazily builds one loading dialog and shows it again on each upload.
     */
    fun showLoadDialog() {
        if (loadDialog == null) {
            loadDialog = LoadingDialog(this)
        }
        loadDialog!!.show()
    }


    /**
     * MAIN mode runs this on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stepFeedbackEvent(event: StepAndDisBackEvent) {//上传数据返回
        // Events of other types on the shared bus are ignored.
        if (event.type != 1) return
        if (loadDialog != null) {
            loadDialog!!.dismiss()
        }
        if (event.resultCode == 0) {//步数准确或提交数据成功
            binding.feedbackServiceLayout.visibility = View.VISIBLE
            binding.stepMsgText.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.feedback_ok3x), null, null)
            binding.stepMsgText.setText(R.string.step_feedback_success)
            binding.stepMsgTips.setText(R.string.step_feedback_tips_success)
            // After one second the success panel closes the activity.
            binding.feedbackServiceLayout.postDelayed(object : Runnable {
                override fun run() {
                    finish()
                }
            }, 1000)
        } else {
            binding.feedbackServiceLayout.visibility = View.VISIBLE//请求失败
            binding.stepMsgText.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.mipmap.feedback_fail3x), null, null)
            binding.stepMsgText.setText(R.string.step_feedback_fail)
            binding.stepMsgTips.setText(R.string.step_feedback_tips_fail)
            // After two seconds the failure panel hides again and the screen stays open, so the
            // user can push again.
            binding.feedbackServiceLayout.postDelayed(object : Runnable {
                override fun run() {
                    binding.feedbackServiceLayout.visibility = View.GONE
                }
            }, 2000)
        }
    }
}
