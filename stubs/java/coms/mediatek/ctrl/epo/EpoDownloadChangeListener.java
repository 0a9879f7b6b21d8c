package coms.mediatek.ctrl.epo;

/** Stand-in for the MediaTek SDK's EPO listener (see EpoDownloadController). */
public interface EpoDownloadChangeListener {

    void notifyConnectionChanged(int state);

    /** EpoDownloadController.RESULT_SUCCESS or RESULT_FAIL. */
    void notifyDownloadResult(int result);

    /** The share of the bytes the watch has taken, 0..1. */
    void notifyProgressChanged(float percent);
}
