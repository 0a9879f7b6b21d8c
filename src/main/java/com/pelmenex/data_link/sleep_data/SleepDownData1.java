/*
 * Holds one night through read-only getters. A segment's absolute start is start_time + 60 * st
 * seconds; for example, st 30 is 1800 s after start_time.
 */
package com.pelmenex.data_link.sleep_data;

import java.util.List;

/** One night's sleep: its start and end in epoch seconds, and its segments. */
public class SleepDownData1 {

    private long start_time;
    private long end_time;
    private List<SleepDownData2> sleep_segment;

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public List<SleepDownData2> getSleep_segment() {
        return sleep_segment;
    }
}
