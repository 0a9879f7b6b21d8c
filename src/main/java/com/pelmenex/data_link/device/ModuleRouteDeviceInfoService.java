/*
 * Gives other modules one entry point to the watch. Settings are queued as frames on
 * ThreadExecutorManager and sent in order, and the current watch's name comes from PrefUtil. Step
 * feedback goes to the backend, and its result is posted on EventBus rather than returned.
 */
package com.pelmenex.data_link.device;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.pelmenex.ble_module.BleLink;
import com.pelmenex.ble_module.task.ThreadExecutorManager;
import com.pelmenex.data_link.eventbus.StepAndDisBackEvent;
import com.pelmenex.device_module.common.utils.PrefUtil;
import com.pelmenex.sport_module.net.NetFactory;
import com.pelmenex.sport_module.net.callback.MyCallback;

import org.greenrobot.eventbus.EventBus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

/** The device module's services as the other modules reach them: the current watch, and settings sent to it. */
public class ModuleRouteDeviceInfoService {

    private static final ModuleRouteDeviceInfoService instance = new ModuleRouteDeviceInfoService();

    public static ModuleRouteDeviceInfoService getInstance() {
        return instance;
    }

    /** The name of the current watch, which the data it gives is kept under. */
    public String getDataFrom() {
        // Read anew on each call, so a change of watch shows at once; UserConfig.getDevice returns
        // this too.
        return PrefUtil.getString(Utils.getApp(), PrefUtil.CURRENT_DEVICE_NAME);
    }

    public void setStepLevelToDevice(int level) {
        // The cast keeps the low 8 bits as the single payload byte.
        ThreadExecutorManager.getInstance().write(BleLink.STEP_LEVEL, (byte) level);
    }

    public void setHealthConfig(int config) {
        ThreadExecutorManager.getInstance().write(BleLink.HEALTH_CONFIG,
                ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(config).array());
    }

    /** Sends a step feedback to the backend; its answer comes back as a StepAndDisBackEvent of type 1 (0: taken). */
    public void uploadStepFeedbackService(int deviceStep, int handStep, String from, String scene, int level) {
        // LinkedHashMap keeps the fields in the order they are put.
        Map<String, Object> feedback = new LinkedHashMap<>();
        feedback.put("deviceStep", deviceStep);
        feedback.put("handStep", handStep);
        feedback.put("from", from);
        feedback.put("scene", scene);
        feedback.put("level", level);
        NetFactory.getInstance().getClient(new MyCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                // type 1 marks step feedback, and the backend's retCode becomes resultCode.
                EventBus.getDefault().post(new StepAndDisBackEvent(1, response.get("retCode").getAsInt()));
            }

            @Override
            public void onFail(Throwable e) {
                // A failed request reports resultCode -1.
                EventBus.getDefault().post(new StepAndDisBackEvent(1, -1));
            }
        }).uploadStepFeedback(feedback);
    }
}
