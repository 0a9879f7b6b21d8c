package com.pelmenex.lib_common.date;

import java.util.Calendar;

/** A day and time, with the formats the screens show. */
public class DateUtil {

    private final Calendar calendar = Calendar.getInstance();

    public DateUtil() {
    }

    /** Today's 00:00, in milliseconds. */
    public long getZeroTime1() {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
