/*
 * Posted by ModuleRouteDeviceInfoService.uploadStepFeedbackService, where -1 means the request
 * itself failed.
 */
package com.pelmenex.data_link.eventbus;

/** The answer to a step (type 1) feedback: resultCode 0 when it went through, else the error. */
public class StepAndDisBackEvent {

    public int type;
    public int resultCode;

    public StepAndDisBackEvent(int type, int resultCode) {
        this.type = type;
        this.resultCode = resultCode;
    }
}
