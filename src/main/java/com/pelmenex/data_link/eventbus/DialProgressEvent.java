/*
 * One event type covers every stage of a dial write: isClear answers clearCustomDial, progress
 * follows the bytes, and isOk answers writeDialCmdToDevice.
 */
package com.pelmenex.data_link.eventbus;

/**
 * A dial write as the watch reports it: isClear when it has made room and the dial's bytes may follow, the
 * percentage of the bytes it has received, and isOk when it shows the dial.
 */
public class DialProgressEvent {

    public boolean isClear;
    public int progress;
    public boolean isOk;

    public DialProgressEvent(boolean isClear, int progress, boolean isOk) {
        this.isClear = isClear;
        this.progress = progress;
        this.isOk = isOk;
    }
}
