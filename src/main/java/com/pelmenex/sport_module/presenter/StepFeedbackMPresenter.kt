/*
 * Builds the two option lists for the step feedback dialog and, from a device step count and a
 * hand-counted one, moves a stored step level within 0 to 4. The level and the last calibration
 * time are stored in user config, one pair per data source. A calibration less than six hours
 * after the last one is refused through an event, and nothing is then saved, sent or uploaded.
 * Otherwise the new level goes to the device and is saved, and then the feedback is uploaded with
 * it.
 */
package com.pelmenex.sport_module.presenter

import android.content.Context

import com.pelmenex.data_link.device.ModuleRouteDeviceInfoService
import com.pelmenex.data_link.eventbus.StepAndDisBackEvent
import com.pelmenex.data_link.user_pre.UserConfigDAO
import com.pelmenex.sport_module.R
import com.pelmenex.sport_module.contract.StepFeedbackContract

import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

import org.greenrobot.eventbus.EventBus

class StepFeedbackMPresenter(private val context: Context, private val stepFeedbackView: StepFeedbackContract.StepFeedbackView) : StepFeedbackContract.StepFeedbackPresenter {
    override fun getFeedBackDialogData() {
        var feedbackFromList = ArrayList<String>()
        feedbackFromList.add(context.getString(R.string.step_feedback_dialog_from_list0))
        feedbackFromList.add(context.getString(R.string.step_feedback_dialog_from_list1))
        feedbackFromList.add(context.getString(R.string.step_feedback_dialog_from_list2))
        feedbackFromList.add(context.getString(R.string.step_feedback_dialog_from_list3))
        feedbackFromList.add(context.getString(R.string.step_feedback_dialog_from_list4))

        var feedbackSceneList = ArrayList<String>()
        feedbackSceneList.add(context.getString(R.string.step_feedback_dialog_scenes_list0))
        feedbackSceneList.add(context.getString(R.string.step_feedback_dialog_scenes_list1))
        feedbackSceneList.add(context.getString(R.string.step_feedback_dialog_scenes_list2))
        feedbackSceneList.add(context.getString(R.string.step_feedback_dialog_scenes_list3))
        feedbackSceneList.add(context.getString(R.string.step_feedback_dialog_scenes_list4))
        // Passes 234 first, then the five source labels and the five scene labels in resource
        // order.
        stepFeedbackView.initDialogDataBack(234, feedbackFromList, feedbackSceneList)
    }

    override fun uploadStepFeedback(deviceStep: Int, handStep: Int, from: String, scene: String) {

        // The data source names both config keys, so each source keeps its own level, which starts
        // at 2 when none is stored, and its own timestamp.
        val dataFrom = ModuleRouteDeviceInfoService.getInstance().getDataFrom()
        //获取当前等级
        var currentStepLevel = UserConfigDAO.getOneConfig(context, "scene_" + dataFrom, 2L)
        // 比较这次步数等级与当前等级
        val lossRate = (deviceStep / (handStep * 1.0f)).toDouble()
        // The ratio is device steps over hand steps, done in float, so a hand count of 0 gives
        // Infinity and takes the minus-two branch, or NaN when both are 0, which matches no branch
        // and leaves the level as it is.
        when {
            // Example: device 700, hand 1000 gives 0.7, so a stored level of 2 becomes 4, and 3 is
            // capped to 4 as well.
            lossRate < 0.8 -> currentStepLevel = (currentStepLevel + 2).coerceAtMost(4L)
            (lossRate >= 0.8 && lossRate < 0.9) -> currentStepLevel = (currentStepLevel + 1).coerceAtMost(4L)
            (lossRate in 0.9..1.1) -> Unit
            (lossRate > 1.1 && lossRate <= 1.2) -> currentStepLevel = (currentStepLevel - 1).coerceAtLeast(0L)
            (lossRate > 1.2) -> currentStepLevel = (currentStepLevel - 2).coerceAtLeast(0L)
        }
        //最短校准间隔为6小时
        if (System.currentTimeMillis() / 1000 - UserConfigDAO.getOneConfig(context, "step_" + dataFrom) < 6 * 60 * 60) {
            // The refusal is signalled only by this event, and the level computed above is
            // dropped.
            EventBus.getDefault().post(StepAndDisBackEvent(1, 0))
            return
        } else {
            // The device gets the level before the timestamp and the level are saved.
            ModuleRouteDeviceInfoService.getInstance().setStepLevelToDevice(currentStepLevel.toInt())
            //记录该等级
            UserConfigDAO.saveOneConfig(context, "step_" + dataFrom, System.currentTimeMillis() / 1000)
            UserConfigDAO.saveOneConfig(context, "scene_" + dataFrom, (currentStepLevel))
        }
        // Upload is reached only on the accepted path and carries the adjusted level.
        ModuleRouteDeviceInfoService.getInstance().uploadStepFeedbackService(deviceStep, handStep, from, scene, currentStepLevel.toInt())
    }

    fun destroy() {
    }
}
