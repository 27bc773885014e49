/*
 * Mutable date and time value with public fields for year, month, day, hour, minute and second,
 * plus zero-padded string formatters and helpers that read the current clock. Each constructor
 * fills a subset of the fields, and unset fields stay 0. The formatters build on each other:
 * formatDate uses formatMonthDay, and the combined forms join formatDate with formatHourMinute or
 * formatTimeWithSeconds.
 */
package app.device.data;

import android.text.format.Time;
import java.util.Calendar;

public class TimeData {
    public int hour;
    public int minute;
    public int day;
    public int month;
    public int second;

    public int year;


    public TimeData() {
    }

    public TimeData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public TimeData(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public TimeData(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public TimeData(int month, int day, int hour, int minute) {
        // Takes the year from the system calendar at the moment of construction.
        this(Calendar.getInstance().get(Calendar.YEAR), month, day, hour, minute);
    }

    public TimeData(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public static String padTwoDigits(int value) {
        String retStr = value + "";
        // Pads only one-character results: 7 becomes 07, while 12 and 123 stay as they are. -3
        // already has two characters, so it is not padded.
        if (retStr.length() < 2) {
            return "0" + retStr;
        }
        return retStr;
    }

    public static int currentHour() {
        // Each helper reads the clock afresh, so an hour and a minute fetched by separate calls
        // can come from different instants, such as either side of a minute change.
        Time t = new Time();
        t.setToNow();
        return t.hour;
    }

    public static int currentMinute() {
        Time t = new Time();
        t.setToNow();
        return t.minute;
    }

    public static int currentYear() {
        Time t = new Time();
        t.setToNow();
        return t.year;
    }

    public String formatHourMinute() {
        return padTwoDigits(getHour()) + ":" + padTwoDigits(getMinute());
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String formatTimeWithSeconds() {
        return padTwoDigits(getHour()) + ":" + padTwoDigits(getMinute()) + ":" + padTwoDigits(getSecond());
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public String formatMonthDay() {
        return padTwoDigits(getMonth()) + "-" + padTwoDigits(getDay());
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String formatDateWithSeconds() {
        return formatDate() + "-" + formatTimeWithSeconds();
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String formatDateWithMinutes() {
        return formatDate() + "-" + formatHourMinute();
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String formatDateTimeWithSeconds() {
        return formatDate() + " " + formatTimeWithSeconds();
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String formatDate() {
        int year = getYear();
        // A year of 0, as left by the no-argument and hour-minute constructors, is replaced by the
        // current year. Month and day get no such replacement, so unset ones print as 00.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        return year + "-" + formatMonthDay();
    }

    public int getDay() {
        return this.day;
    }

    public int getTotalMinutes() {
        // For example, 8:30 gives 8 * 60 + 30 = 510; seconds and the date are not counted.
        return (this.hour * 60) + this.minute;
    }

    public int getHour() {
        return this.hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public int getMonth() {
        return this.month;
    }

    public int getSecond() {
        return this.second;
    }

    public int getYear() {
        return this.year;
    }

    public void setToNow() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts January as 0, so adding 1 gives the 1 to 12 range that
        // formatMonthDay prints.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
    }

    @Override
    public String toString() {
        return "TimeData [" + this.formatDateTimeWithSeconds() + "]";
    }
}
