/*
 * Carries the percentage from the watch's TP_UPGRADE answers; 100 means the upgrade is done.
 */
package com.pelmenex.data_link.eventbus;

/** The progress of the watch's touch panel (CTP) firmware upgrade, 0..100. */
public class ProFileUpProgressEvent {

    public int progress;

    public ProFileUpProgressEvent(int progress) {
        this.progress = progress;
    }
}
