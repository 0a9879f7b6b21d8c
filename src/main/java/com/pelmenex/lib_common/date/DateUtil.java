package com.pelmenex.lib_common.date;

import java.util.Calendar;
import java.util.Locale;

/** A day and time, with the formats the screens show. */
public class DateUtil {

    private final Calendar calendar = Calendar.getInstance();

    public DateUtil() {
    }

    /** The moment of a timestamp, in seconds when isUnix, else in milliseconds. */
    public DateUtil(long timestamp, boolean isUnix) {
        calendar.setTimeInMillis(isUnix ? timestamp * 1000 : timestamp);
    }

    /** A day, month 1 to 12. */
    public DateUtil(int year, int month, int day) {
        calendar.set(year, month - 1, day);
    }

    /** Moves to a unix timestamp in seconds. */
    public void setUnixTimestamp(long unixTimestamp) {
        calendar.setTimeInMillis(unixTimestamp * 1000);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    /** "yyyy-MM-dd". */
    public String getY_M_D() {
        return String.format(Locale.US, "%04d-%02d-%02d", getYear(), getMonth(), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** "yyyyMMdd". */
    public String getSyyyyMMddDate() {
        return String.format(Locale.US, "%04d%02d%02d", getYear(), getMonth(), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public void setHour(int hour) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    /** "HH:mm". */
    public String getHHmmDate() {
        return String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), getMinute());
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
