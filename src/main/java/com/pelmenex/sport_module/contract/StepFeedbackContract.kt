/*
 * MVP contract: the presenter fetches the dialog choices and uploads a step correction, and
 * answers through the view's two callbacks with the data or a result code.
 */
package com.pelmenex.sport_module.contract

/** The step feedback screen and its presenter. */
interface StepFeedbackContract {

    interface StepFeedbackView {
        fun initDialogDataBack(step: Int, fromList: List<String?>, scenesList: List<String?>)

        fun uploadStepFeedbackBack(resultCode: Int)
    }

    interface StepFeedbackPresenter {
        fun getFeedBackDialogData()

        fun uploadStepFeedback(deviceStep: Int, handStep: Int, from: String, scene: String)
    }
}
