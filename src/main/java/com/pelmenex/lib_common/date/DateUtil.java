/*
 * Wraps one Calendar in the device's default time zone. It is set from now, a timestamp, a day or
 * a parsed string, and read back as fields or fixed text forms. Text is always written and parsed
 * with Locale.US, so digits stay ASCII whatever the device language. The setters change the
 * calendar in place, and because Calendar is lenient, an out-of-range field rolls into the next or
 * previous unit.
 */
package com.pelmenex.lib_common.date;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** A day and time, with the formats the screens show. */
public class DateUtil {

    /** The forms parse reads. */
    public enum DateFormater {
        /** "yyyy-MM-dd", as getY_M_D() writes it. */
        dFyyyyMMdd("yyyy-MM-dd");

        private final String pattern;

        DateFormater(String pattern) {
            this.pattern = pattern;
        }
    }

    private final Calendar calendar = Calendar.getInstance();

    public DateUtil() {
    }

    /** The moment of a timestamp, in seconds when isUnix, else in milliseconds. */
    public DateUtil(long timestamp, boolean isUnix) {
        calendar.setTimeInMillis(isUnix ? timestamp * 1000 : timestamp);
    }

    /** A day, month 1 to 12. */
    public DateUtil(int year, int month, int day) {
        // Only the year, month and day change; the time of day stays as it was at construction.
        // Day 31 in a 30-day month becomes the 1st of the next month.
        calendar.set(year, month - 1, day);
    }

    public static DateUtil parse(String date, DateFormater formater) {
        return parse(date, formater.pattern);
    }

    /** A day as getY_M_D() writes it, or a moment as getY_M_D_H_M_S() does. */
    public static DateUtil valueOf(String date) {
        // A 10-character "yyyy-MM-dd" text takes the day form and starts at 00:00; anything longer
        // is read as "yyyy-MM-dd HH:mm:ss".
        return date.length() > 10 ? parse(date, "yyyy-MM-dd HH:mm:ss") : parse(date, DateFormater.dFyyyyMMdd);
    }

    private static DateUtil parse(String date, String pattern) {
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared.
        // The ParsePosition form returns null on failure instead of throwing.
        Date parsed = new SimpleDateFormat(pattern, Locale.US).parse(date, new ParsePosition(0));
        if (parsed == null) {
            throw new IllegalArgumentException("not a date of the form " + pattern + ": " + date);
        }
        DateUtil dateUtil = new DateUtil();
        dateUtil.calendar.setTime(parsed);
        return dateUtil;
    }

    /** In seconds. */
    public long getUnixTimestamp() {
        // Integer division drops the milliseconds, so 1999 ms gives 1.
        return calendar.getTimeInMillis() / 1000;
    }

    /** In milliseconds. */
    public long getTimestamp() {
        return calendar.getTimeInMillis();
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
        return String.format(Locale.US, "%04d-%02d-%02d", getYear(), getMonth(), getDay());
    }

    /** "yyyyMMdd". */
    public String getSyyyyMMddDate() {
        return String.format(Locale.US, "%04d%02d%02d", getYear(), getMonth(), getDay());
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public void setDay(int day) {
        // Lenient: setDay(0) moves to the last day of the previous month.
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public void setHour(int hour) {
        // setHour(24) moves to 00 of the next day.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public void setMinute(int minute) {
        calendar.set(Calendar.MINUTE, minute);
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    public void setSecond(int second) {
        calendar.set(Calendar.SECOND, second);
    }

    public int getDaysOfThisMonth() {
        // The actual length of the current month, from 28 to 31.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public String getY_M_D_H_M_S() {
        return String.format(Locale.US, "%s %s:%02d", getY_M_D(), getHHmmDate(), getSecond());
    }

    /** "HH:mm". */
    public String getHHmmDate() {
        return String.format(Locale.US, "%02d:%02d", getHour(), getMinute());
    }

    /** This day's 00:00, in seconds. */
    public long getZeroTime() {
        return getZeroTime1() / 1000;
    }

    public boolean isToday() {
        return isSameDay(System.currentTimeMillis(), false);
    }

    /** Whether a timestamp (in seconds when isUnix, else in milliseconds) falls on this day. */
    public boolean isSameDay(long timestamp, boolean isUnix) {
        // Both sides are rendered as local "yyyy-MM-dd" text, so the match is by calendar day in
        // the device's time zone, not by a 24-hour span.
        return getY_M_D().equals(new DateUtil(timestamp, isUnix).getY_M_D());
    }

    /** Month 1 to 12. */
    public boolean isSameMonth(int month, int year) {
        // The month comes first, then the year.
        return getMonth() == month && getYear() == year;
    }

    /** This day's 00:00, in milliseconds. */
    public long getZeroTime1() {
        // Works on a copy, so this object's time of day is not changed.
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
