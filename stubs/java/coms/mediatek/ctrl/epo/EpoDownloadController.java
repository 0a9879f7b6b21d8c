package coms.mediatek.ctrl.epo;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.watch.StandInWatch;

/**
 * Stand-in for the MediaTek SDK's EPO download controller (outside code that can't be had here): it passes a custom
 * dial's bytes to the MTK watch in range (the stand-in watch) in chunks, and tells its listeners the share the watch
 * has taken.
 */
public class EpoDownloadController {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    private static final int CHUNK = 1024;

    private static final EpoDownloadController instance = new EpoDownloadController();
    private static final List<EpoDownloadChangeListener> listeners = new CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private byte[] bytes;
    private int offset;

    private final Runnable writeNext = new Runnable() {
        @Override
        public void run() {
            StandInWatch watch = StandInWatch.getInRange();
            int end = Math.min(offset + CHUNK, bytes.length);
            if (watch == null || watch.epoData(Arrays.copyOfRange(bytes, offset, end)) != end) {
                finish(RESULT_FAIL);
                return;
            }
            offset = end;
            for (EpoDownloadChangeListener listener : listeners) {
                listener.notifyProgressChanged(end / (float) bytes.length);
            }
            if (bytes == null) {
                return;
            }
            if (end == bytes.length) {
                finish(RESULT_SUCCESS);
            } else {
                handler.post(this);
            }
        }
    };

    public static EpoDownloadController getInstance() {
        return instance;
    }

    public static void addListener(EpoDownloadChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeAllListener() {
        listeners.clear();
    }

    public void writeCustomDialBytes(byte[] bytes) {
        StandInWatch watch = StandInWatch.getInRange();
        if (watch == null || !watch.epoBegin(bytes.length)) {
            for (EpoDownloadChangeListener listener : listeners) {
                listener.notifyDownloadResult(RESULT_FAIL);
            }
            return;
        }
        this.bytes = bytes;
        offset = 0;
        handler.post(writeNext);
    }

    public void cancelWriteDial() {
        handler.removeCallbacks(writeNext);
        bytes = null;
    }

    private void finish(int result) {
        for (EpoDownloadChangeListener listener : listeners) {
            listener.notifyDownloadResult(result);
        }
    }
}
