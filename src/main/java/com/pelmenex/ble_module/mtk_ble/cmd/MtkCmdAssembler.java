/*
 * Queues the MTK watch's dial query and dial clear as frames with no payload on
 * ThreadExecutorManager; the watch's answers come back later as events, not as return values.
 */
package com.pelmenex.ble_module.mtk_ble.cmd;

import com.pelmenex.ble_module.BleLink;
import com.pelmenex.ble_module.task.ThreadExecutorManager;

/** Builds the watch's custom dial commands and queues them. */
public class MtkCmdAssembler {

    /**
     * Created with the class and shared by every caller.
     */
    private static final MtkCmdAssembler instance = new MtkCmdAssembler();

    public static MtkCmdAssembler getInstance() {
        return instance;
    }

    /** Asks which dial the watch shows; the answer comes as a DialChooseEvent. */
    public void getCustomDial() {
        ThreadExecutorManager.getInstance().write(BleLink.DIAL_QUERY);
    }

    /** Empties the custom dial slot; a DialProgressEvent with isClear tells when the dial's bytes may follow. */
    public void clearCustomDial() {
        ThreadExecutorManager.getInstance().write(BleLink.DIAL_CLEAR);
    }
}
