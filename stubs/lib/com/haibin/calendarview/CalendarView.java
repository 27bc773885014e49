package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the haibin CalendarView library's CalendarView (served by no registry): shows one
 * month through the MonthView class named by the layout attribute {@code month_view}; a sideways
 * fling moves to the next or previous month within the range, a tap selects a day. Days outside
 * the range are reported as out of range and not selected.
 */
public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private final MonthView monthView;
    private OnCalendarSelectListener listener;
    private int minKey = 19000101;
    private int maxKey = 21001231;
    private int shownYear = today.get(java.util.Calendar.YEAR);
    private int shownMonth = today.get(java.util.Calendar.MONTH) + 1;
    private int selectedKey = key(shownYear, shownMonth, today.get(java.util.Calendar.DAY_OF_MONTH));
    private Calendar[] cells;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String monthViewClass = null;
        for (int n = 0; attrs != null && n < attrs.getAttributeCount(); n++) {
            if ("month_view".equals(attrs.getAttributeName(n))) {
                monthViewClass = attrs.getAttributeValue(n);
            }
        }
        try {
            monthView = (MonthView) Class.forName(String.valueOf(monthViewClass)).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("month_view " + monthViewClass, e);
        }
        monthView.calendarView = this;
        show(shownYear, shownMonth);
        addView(monthView);
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Only days from the first to the second date, both included, can be selected. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minKey = key(minYear, minMonth, minDay);
        maxKey = key(maxYear, maxMonth, maxDay);
        monthView.invalidate();
    }

    /** Shows the day's month and selects the day. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        show(year, month);
        select(day(year, month, day), false);
    }

    Calendar[] cells() {
        return cells;
    }

    int selectedKey() {
        return selectedKey;
    }

    void onDayClicked(Calendar calendar) {
        if (calendar.key() < minKey || calendar.key() > maxKey) {
            if (listener != null) listener.onCalendarOutOfRange(calendar);
            return;
        }
        if (!calendar.p()) {
            show(calendar.getYear(), calendar.getMonth());
        }
        select(calendar, true);
    }

    /** Moves by months; the first day of the new month in range is selected. */
    void moveMonth(int delta) {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1 + delta, 1);
        int year = first.get(java.util.Calendar.YEAR);
        int month = first.get(java.util.Calendar.MONTH) + 1;
        int lastKey = key(year, month, first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        if (lastKey < minKey || key(year, month, 1) > maxKey) {
            return;
        }
        show(year, month);
        int startKey = Math.max(key(year, month, 1), minKey);
        select(day(year, month, startKey % 100), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        selectedKey = calendar.key();
        monthView.invalidate();
        if (listener != null) listener.onCalendarSelect(calendar, isClick);
    }

    private Calendar day(int year, int month, int day) {
        for (Calendar cell : cells) {
            if (cell.key() == key(year, month, day)) return cell;
        }
        return new Calendar(year, month, day, false, false);
    }

    /** Lays out six weeks from the Sunday on or before the month's first day. */
    private void show(int year, int month) {
        shownYear = year;
        shownMonth = month;
        java.util.Calendar walk = java.util.Calendar.getInstance();
        walk.clear();
        walk.set(year, month - 1, 1);
        walk.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - walk.get(java.util.Calendar.DAY_OF_WEEK));
        int todayKey = key(getCurYear(), getCurMonth(), getCurDay());
        cells = new Calendar[42];
        for (int n = 0; n < cells.length; n++) {
            int y = walk.get(java.util.Calendar.YEAR);
            int m = walk.get(java.util.Calendar.MONTH) + 1;
            int d = walk.get(java.util.Calendar.DAY_OF_MONTH);
            cells[n] = new Calendar(y, m, d, key(y, m, d) == todayKey, m == month);
            walk.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        monthView.invalidate();
    }
}
