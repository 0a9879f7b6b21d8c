package com.pelmenex.data_link.device;

import com.blankj.utilcode.util.Utils;
import com.pelmenex.ble_module.BleLink;
import com.pelmenex.ble_module.task.ThreadExecutorManager;
import com.pelmenex.device_module.common.utils.PrefUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The device module's services as the other modules reach them: the current watch, and settings sent to it. */
public class ModuleRouteDeviceInfoService {

    private static final ModuleRouteDeviceInfoService instance = new ModuleRouteDeviceInfoService();

    public static ModuleRouteDeviceInfoService getInstance() {
        return instance;
    }

    /** The name of the current watch, which the data it gives is kept under. */
    public String getDataFrom() {
        return PrefUtil.getString(Utils.getApp(), PrefUtil.CURRENT_DEVICE_NAME);
    }

    public void setStepLevelToDevice(int level) {
        ThreadExecutorManager.getInstance().write(BleLink.STEP_LEVEL, (byte) level);
    }

    public void setHealthConfig(int config) {
        ThreadExecutorManager.getInstance().write(BleLink.HEALTH_CONFIG,
                ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(config).array());
    }
}
