package com.haibin.calendarview;

/**
 * Stand-in for the haibin CalendarView library's Calendar (served by no registry): one day of the
 * calendar view, month 1-based, with whether it is today and whether it lies in the month shown.
 * o() and p() keep the one-letter names the month views call.
 */
public class Calendar {
    private final int year;
    private final int month;
    private final int day;
    private final boolean currentDay;
    private final boolean currentMonth;

    Calendar(int year, int month, int day, boolean currentDay, boolean currentMonth) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.currentDay = currentDay;
        this.currentMonth = currentMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Whether this day is today. */
    public boolean o() {
        return currentDay;
    }

    /** Whether this day lies in the month the view shows. */
    public boolean p() {
        return currentMonth;
    }

    /** yyyymmdd, which orders days as the calendar does. */
    int key() {
        return year * 10000 + month * 100 + day;
    }
}
