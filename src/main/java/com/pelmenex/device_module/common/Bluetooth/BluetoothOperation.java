/*
 * Holds the app's one watch connection in static state. connect installs the link on
 * ThreadExecutorManager, marks it connected, opens it with RECEIVER and asks for the device info.
 * RECEIVER reads each incoming frame by its first byte and then stores the info JSON, sets
 * CommandOperation's sync flag, posts dial events or passes counts and progress to ProtoBufUpdate.
 */
package com.pelmenex.device_module.common.Bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.Utils;
import com.pelmenex.ble_module.BleLink;
import com.pelmenex.ble_module.task.ThreadExecutorManager;
import com.pelmenex.data_link.eventbus.DialChooseEvent;
import com.pelmenex.data_link.eventbus.DialProgressEvent;
import com.pelmenex.device_module.common.BaseActionUtils;
import com.pelmenex.device_module.common.Bluetooth.sync.proto.ProtoBufUpdate;
import com.pelmenex.lib_common.utils.BleType;

import org.greenrobot.eventbus.EventBus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The app's side of the watch: the saved current watch (its kind and name), the connection to it over its
 * BleLink, and what the watch sends back (events, broadcasts, state).
 */
public class BluetoothOperation {

    /** The saved current watch. */
    public static final String PREFS = "ble_device";
    /** Its kind: a BleType name. */
    public static final String KEY_TYPE = "ble_type";
    /** The FMdeviceInfo JSON the watch reported when it last connected. */
    public static final String KEY_DEVICE_INFO = "device_info";

    /**
     * Set by connect and cleared only by RECEIVER's onDisconnected; it is not read back from the
     * link itself.
     */
    private static boolean connected;

    private static final BleLink.Receiver RECEIVER = new BleLink.Receiver() {
        @Override
        public void onReceive(byte[] frame) {
            // Byte 0 is the command and the rest is its payload, read little-endian: a payload 00
            // 04 00 00 gives getInt() 1024.
            ByteBuffer payload = ByteBuffer.wrap(frame, 1, frame.length - 1).order(ByteOrder.LITTLE_ENDIAN);
            // A command without a case is ignored.
            switch (frame[0]) {
                case BleLink.DEVICE_INFO:
                    // Bytes 1 onward are stored as UTF-8 text before the broadcast, so an
                    // onBluetoothInit receiver can read KEY_DEVICE_INFO at once; apply() updates
                    // the in-memory preferences immediately.
                    prefs().edit().putString(KEY_DEVICE_INFO,
                            new String(frame, 1, frame.length - 1, StandardCharsets.UTF_8)).apply();
                    broadcast(new Intent(BaseActionUtils.ACTION_BLUETOOTH_INIT));
                    break;
                case BleLink.SYNC:
                    // Only a status byte of exactly 1 means syncing; any other value ends it.
                    CommandOperation.sync = frame[1] == 1;
                    break;
                case BleLink.DIAL_QUERY:
                    EventBus.getDefault().post(new DialChooseEvent(payload.getInt()));
                    break;
                case BleLink.DIAL_CLEAR:
                // Both replies post the same start event, with true as its first argument and
                // progress 0.
                case BleLink.DIAL_START:
                    EventBus.getDefault().post(new DialProgressEvent(true, 0, false));
                    break;
                case BleLink.DIAL_DATA:
                    // The payload is the watch's count of dial bytes received so far, and that
                    // count drives the next packet.
                    ProtoBufUpdate.getInstance().onDialReceived(payload.getInt());
                    break;
                case BleLink.DIAL_APPLY:
                    // Only a status of 1 posts the finished event at 100; other statuses post
                    // nothing here.
                    if (frame[1] == 1) {
                        EventBus.getDefault().post(new DialProgressEvent(false, 100, true));
                    }
                    break;
                case BleLink.TP_UPGRADE:
                    ProtoBufUpdate.getInstance().onTpProgress(frame[1]);
                    break;
            }
        }

        @Override
        public void onDisconnected() {
            // Everything is reset before broadcastConnect(false), so a listener that reacts to it
            // already sees isConnected(), isSync() and the transfer state cleared.
            connected = false;
            CommandOperation.sync = false;
            ThreadExecutorManager.getInstance().setLink(null);
            ProtoBufUpdate.getInstance().onDisconnected();
            broadcastConnect(false);
        }
    };

    /**
     * False when no kind is saved, since the null default matches no BleType name.
     */
    public static boolean isMtk() {
        return BleType.MTK.name().equals(prefs().getString(KEY_TYPE, null));
    }

    public static boolean isProtoBuf() {
        return BleType.PROTO_BUF.name().equals(prefs().getString(KEY_TYPE, null));
    }

    public static boolean isConnected() {
        return connected;
    }

    /** Drops the commands not yet written to the watch. */
    public static void clearQueue() {
        ThreadExecutorManager.getInstance().clear();
    }

    /** True when Bluetooth is on; otherwise asks the user to turn it on (the answer comes with requestCode). */
    public static boolean checkBluetooth(Activity activity, int requestCode) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            return true;
        }
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        return false;
    }

    /** Connects the current watch over its link (on a phone, what the scan and the GATT connection give). */
    public static void connect(BleLink link) {
        // The link is installed before it is opened, so writes queued from here on, such as the
        // device-info request below, have a target.
        ThreadExecutorManager.getInstance().setLink(link);
        // Marked connected before the broadcast, so listeners that call isConnected() get true.
        connected = true;
        link.open(RECEIVER);
        broadcastConnect(true);
        // Asks the watch for its info; the DEVICE_INFO reply that RECEIVER handles saves it and
        // broadcasts ACTION_BLUETOOTH_INIT.
        ThreadExecutorManager.getInstance().write(BleLink.DEVICE_INFO);
    }

    /**
     * Opened on the application context from utilcode's Utils, so callers need no context of their
     * own.
     */
    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void broadcastConnect(boolean isConnect) {
        broadcast(new Intent(BaseActionUtils.ACTION_CONNECT_STATUE).putExtra(BaseActionUtils.EXTRA_CONNECT, isConnect));
    }

    private static void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(intent);
    }
}
