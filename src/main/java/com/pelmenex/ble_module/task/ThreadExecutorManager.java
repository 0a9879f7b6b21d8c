/*
 * Serializes all writes to the watch. write wraps a command and its payload into a frame and
 * queues it. writeNext, on the main looper, hands one frame per turn to the current link until the
 * queue is empty. setLink swaps the link and drops what was queued.
 */
package com.pelmenex.ble_module.task;

import android.os.Handler;
import android.os.Looper;

import com.pelmenex.ble_module.BleLink;

import java.util.ArrayDeque;

/** The BLE write queue: frames go out over the watch's link one at a time, in the order they were given. */
public class ThreadExecutorManager {

    private static final ThreadExecutorManager instance = new ThreadExecutorManager();
    private static final int DEFAULT_MTU = 23;

    private final ArrayDeque<byte[]> queue = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * At most one writeNext is pending: write posts it only when the queue was empty, and it
     * reposts itself while frames remain.
     */
    private final Runnable writeNext = new Runnable() {
        @Override
        public void run() {
            byte[] frame = queue.poll();
            // A frame polled while no link is set is dropped.
            if (frame != null && link != null) {
                link.write(frame);
            }
            if (!queue.isEmpty()) {
                handler.post(this);
            }
        }
    };
    private BleLink link;
    private int mtu = DEFAULT_MTU;

    public static ThreadExecutorManager getInstance() {
        return instance;
    }

    /** The link of the connected watch, or null once it is gone (the MTU stays the last link's until the next). */
    public void setLink(BleLink link) {
        this.link = link;
        if (link != null) mtu = link.getMtu();
        // Frames queued for the old link never reach the new one.
        clear();
    }

    /** Whether the link runs with an MTU above BLE's default of 23, i.e. packets above 20 bytes. */
    public boolean getCanMtu() {
        return mtu > DEFAULT_MTU;
    }

    public int getMtu() {
        return mtu;
    }

    public void write(byte cmd, byte... payload) {
        // Example: write(DIAL_QUERY) makes the one-byte frame 0x10; write(STEP_LEVEL, 3) makes
        // 0x20 0x03.
        byte[] frame = new byte[payload.length + 1];
        frame[0] = cmd;
        System.arraycopy(payload, 0, frame, 1, payload.length);
        queue.add(frame);
        if (queue.size() == 1) {
            handler.post(writeNext);
        }
    }

    public void clear() {
        queue.clear();
        handler.removeCallbacks(writeNext);
    }
}
