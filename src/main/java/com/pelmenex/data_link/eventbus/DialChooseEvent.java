/*
 * Answers MtkCmdAssembler.getCustomDial; dialIndex is public and mutable.
 */
package com.pelmenex.data_link.eventbus;

/** The watch's answer to the custom dial query: the index of the dial it shows (0xFF: the AI dial). */
public class DialChooseEvent {

    public int dialIndex;

    public DialChooseEvent(int dialIndex) {
        this.dialIndex = dialIndex;
    }
}
