/*
 * Example: st 30 and et 90 describe a 60-minute segment that starts half an hour into the night.
 */
package com.pelmenex.data_link.sleep_data;

/**
 * One sleep segment: its kind (3 deep, 4 light, 6 awake, 7 REM), and its start and end in
 * minutes from the night's start.
 */
public class SleepDownData2 {

    private int type;
    private int st;
    private int et;

    public int getType() {
        return type;
    }

    public int getSt() {
        return st;
    }

    public int getEt() {
        return et;
    }
}
