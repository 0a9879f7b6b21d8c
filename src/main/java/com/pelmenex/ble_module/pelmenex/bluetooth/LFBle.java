/*
 * Runs the scale's lifecycle from one process-wide instance. searchDevice connects at once the
 * LFLink set by setScaleInRange; with none, it arms a timer that ends the search as a disconnect.
 * The shared receiver turns the scale's frames into weight broadcasts and its loss into a
 * disconnect broadcast. The connected link, the searching flag and the main-looper timer are
 * shared state, and every entry point cancels a pending timer first.
 */
package com.pelmenex.ble_module.pelmenex.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.Utils;
import com.pelmenex.ble_module.BleLink;
import com.pelmenex.ble_module.LFLink;
import com.pelmenex.ble_module.pelmenex.bean.LFWeightData;
import com.pelmenex.device_module.common.BaseActionUtils;
import com.pelmenex.device_module.common.utils.ContextUtil;
import com.pelmenex.device_module.device_setting.ble_scale.LFScaleManager;
import com.peng.ppscalelibrary.BleManager.Model.BleDeviceModel;

/**
 * The app's side of the body-fat scale: it searches for a scale, connects the one found (which becomes the user's
 * scale) and broadcasts locally (BaseActionUtils' LF actions) what happens: the connection or the search's end
 * without a scale, the live weights and the reading.
 */
public class LFBle {

    /** A search lasts a number of scan rounds of this length. */
    public static final long SCAN_ROUND_MS = 10_000;

    /**
     * Created by the first getInstance call; the contexts of later calls are ignored.
     */
    private static LFBle instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ends a search that found nothing once its rounds run out.
     */
    private final Runnable searchEnd = () -> stopSearchDevice(false);
    /**
     * Read only when a search starts, so a scale set later is not found by a running search.
     */
    private LFLink inRange;
    private LFLink connected;
    private boolean searching;

    private final BleLink.Receiver receiver = new BleLink.Receiver() {
        @Override
        public void onReceive(byte[] frame) {
            // The weight comes in 10 g steps, read as unsigned bytes. Example: bytes 4C 1D give
            // 0x1D4C = 7500, i.e. 75.0 kg; the highest value is 655.35 kg.
            double weight = ((frame[1] & 0xff) | (frame[2] & 0xff) << 8) / 100.0;
            if (frame[0] == LFLink.LIVE_WEIGHT) {
                broadcast(new Intent(BaseActionUtils.ACTION_LF_PROGRESS_DATA).putExtra(BaseActionUtils.EXTRA_LF_WEIGHT, weight));
            } else if (frame[0] == LFLink.LOCKED_WEIGHT) {
                broadcast(new Intent(BaseActionUtils.ACTION_LF_WEIGHT_DATA)
                        .putExtra(BaseActionUtils.EXTRA_LF_WEIGHT, new LFWeightData(weight, LFWeightData.MEASURED)));
            }
        }

        @Override
        public void onDisconnected() {
            connected = null;
            broadcastConnect(false, null);
        }
    };

    private LFBle(Context context) {
        // Keeps the application context so that the long-lived instance holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized LFBle getInstance(Context context) {
        if (instance == null) {
            instance = new LFBle(context);
        }
        return instance;
    }

    public static LFBle getInstance() {
        return getInstance(Utils.getApp());
    }

    /** The scale a search can find (on a phone, one advertising nearby); null: none. */
    public void setScaleInRange(LFLink scale) {
        inRange = scale;
    }

    /** Searches for rounds scan rounds; a scale found is connected, none found ends the search as a disconnect. */
    public void searchDevice(int rounds) {
        if (connected != null) {
            // Closing here drops the old scale without a disconnect broadcast; the new search
            // reports its own outcome.
            connected.close();
            connected = null;
        }
        // Cancels an earlier search's timer so that it cannot end this one early.
        handler.removeCallbacks(searchEnd);
        searching = inRange == null;
        if (searching) {
            // Example: 3 rounds post the end after 30000 ms; int times long gives a long.
            handler.postDelayed(searchEnd, rounds * SCAN_ROUND_MS);
            return;
        }
        connected = inRange;
        BleDeviceModel device = new BleDeviceModel(connected.getMac());
        // The scale found becomes the user's scale under the current UID before it is opened.
        LFScaleManager.getInstance().saveLFScale(ContextUtil.getUID(), device);
        connected.open(receiver);
        broadcastConnect(true, device);
    }

    /** Ends a running search, which reports it as a disconnect; with disconnect, lets a connected scale go too. */
    public void stopSearchDevice(boolean disconnect) {
        handler.removeCallbacks(searchEnd);
        // Only a search still running is reported, so a second stop sends nothing more.
        if (searching) {
            searching = false;
            broadcastConnect(false, null);
        }
        if (disconnect && connected != null) {
            connected.close();
            // The scale sends nothing after close, so the receiver's disconnect path runs here to
            // clear the link and broadcast.
            receiver.onDisconnected();
        }
    }

    private void broadcastConnect(boolean isConnect, BleDeviceModel device) {
        // A connect carries the scale's address; a disconnect and a search that found nothing
        // carry a null address.
        broadcast(new Intent(BaseActionUtils.ACTION_LF_CONNECT_STATUE)
                .putExtra(BaseActionUtils.EXTRA_CONNECT, isConnect)
                .putExtra(BaseActionUtils.EXTRA_LF_MAC, device == null ? null : device.getDeviceMac()));
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
