/*
 * Runs the ProtoBuf watch's two transfers from one shared instance. A start call first checks the
 * link and sync state, then commands go out through ThreadExecutorManager, and
 * BluetoothOperation's receiver feeds the replies back through onDialReceived and onTpProgress. A
 * dial is sent one packet per acknowledgment: each count of received bytes from the watch triggers
 * the packet that starts at that offset, until the whole array is acknowledged.
 */
package com.pelmenex.device_module.common.Bluetooth.sync.proto;

import com.pelmenex.ble_module.BleLink;
import com.pelmenex.ble_module.proto.ble.ProtoBle;
import com.pelmenex.ble_module.task.ThreadExecutorManager;
import com.pelmenex.data_link.eventbus.DialProgressEvent;
import com.pelmenex.data_link.eventbus.ProFileUpProgressEvent;
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation;
import com.pelmenex.device_module.common.Bluetooth.CommandOperation;

import org.greenrobot.eventbus.EventBus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** The ProtoBuf watch's transfers: a dial's bytes packet by packet, and the touch panel (CTP) upgrade. */
public class ProtoBufUpdate {

    private static final ProtoBufUpdate instance = new ProtoBufUpdate();

    /** A touch panel upgrade is running. */
    private boolean update;
    /** The dial being written, null when none. */
    private byte[] dialBytes;
    /**
     * The last percentage posted, so each value is posted only once.
     */
    private int lastProgress;

    public static ProtoBufUpdate getInstance() {
        return instance;
    }

    public boolean isUpdate() {
        return update;
    }

    /** 1: the watch is not connected, 2: it is syncing, 0: it runs the upgrade of its touch panel file. */
    public int testReadTpFile() {
        int state = transferState();
        if (state == 0) {
            // Marked as running before the command is queued; it clears when a progress of 100 or
            // more arrives or the link drops.
            update = true;
            ThreadExecutorManager.getInstance().write(BleLink.TP_UPGRADE);
        }
        return state;
    }

    /** 1: the watch is not connected, 2: it is syncing, 0: started; a DialProgressEvent with isClear follows. */
    public int startUpdateDial(byte[] bytes) {
        int state = transferState();
        if (state == 0) {
            // Only the length goes out here; the bytes themselves are kept by beginWriteDial, and
            // progress is counted against that array's length.
            ThreadExecutorManager.getInstance().write(BleLink.DIAL_START,
                    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(bytes.length).array());
        }
        return state;
    }

    public void beginWriteDial(byte[] bytes) {
        dialBytes = bytes;
        lastProgress = 0;
        writeDialFrom(0);
    }

    /** After a stalled write: drops what is still queued, then stops the dial. */
    public void stopWriteError() {
        ThreadExecutorManager.getInstance().clear();
        stopWriteDial();
    }

    public void stopWriteDial() {
        if (dialBytes != null) {
            dialBytes = null;
            // Sent only while a dial is running, so a second stop sends nothing.
            ThreadExecutorManager.getInstance().write(BleLink.DIAL_STOP);
        }
    }

    /** The watch's count of the dial's bytes received: the progress, then the next packet. */
    public void onDialReceived(int received) {
        if (dialBytes == null) {
            return;
        }
        // Counted in long so a large dial cannot overflow int: 250 of 1000 bytes gives 25.
        int progress = (int) (100L * received / dialBytes.length);
        if (progress != lastProgress) {
            lastProgress = progress;
            EventBus.getDefault().post(new DialProgressEvent(false, progress, false));
        }
        if (dialBytes != null && received < dialBytes.length) {
            writeDialFrom(received);
        } else {
            // Once the watch has counted every byte, the transfer ends and later counts are
            // ignored by the null check above.
            dialBytes = null;
        }
    }

    public void onTpProgress(int progress) {
        if (progress >= 100) {
            update = false;
        }
        EventBus.getDefault().post(new ProFileUpProgressEvent(progress));
    }

    public void onDisconnected() {
        // Clears the state without sending DIAL_STOP, since BluetoothOperation has already dropped
        // the link before it calls this.
        update = false;
        dialBytes = null;
    }

    private int transferState() {
        if (!BluetoothOperation.isConnected()) {
            return 1;
        }
        return CommandOperation.isSync() ? 2 : 0;
    }

    private void writeDialFrom(int offset) {
        // The last packet is cut at the end of the array: with a packet size of 200, offset 900 of
        // 1000 sends bytes 900 to 999.
        int end = Math.min(offset + ProtoBle.getInstance().getPacketSize(), dialBytes.length);
        ThreadExecutorManager.getInstance().write(BleLink.DIAL_DATA, Arrays.copyOfRange(dialBytes, offset, end));
    }
}
