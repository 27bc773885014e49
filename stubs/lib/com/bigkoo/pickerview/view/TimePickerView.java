package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for Android-PickerView's TimePickerView (served by no registry): wheels for the year,
 * month, day, hour, minute and second columns the builder turned on. The year, month and day
 * wheels list only dates between the range's ends (1900 to 2100 without a range), and the day
 * wheel follows the month's length. Submit reports the picked date.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final List<WheelView<Integer>> wheels = new ArrayList<>();
    private final Calendar start;
    private final Calendar end;
    private final Calendar picked;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : at(1900, 0, 1);
        end = options.endDate != null ? options.endDate : at(2100, 11, 31);
        picked = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        for (int i = 0; i < FIELDS.length; i++) {
            WheelView<Integer> wheel = addWheel(options.showLabels ? options.labels[i] : null);
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            final int column = i;
            wheel.setOnWheelItemSelectedListener((position, value) -> {
                set(column, value);
                refresh();
            });
            wheels.add(wheel);
        }
        if (picked.before(start)) picked.setTimeInMillis(start.getTimeInMillis());
        if (picked.after(end)) picked.setTimeInMillis(end.getTimeInMillis());
        refresh();
    }

    private static Calendar at(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    /** Sets one column, shown 1-based for the month, keeping the day within the new month. */
    private void set(int column, int value) {
        if (column <= 1) {
            int day = picked.get(Calendar.DAY_OF_MONTH);
            picked.set(Calendar.DAY_OF_MONTH, 1);
            picked.set(FIELDS[column], column == 1 ? value - 1 : value);
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            picked.set(FIELDS[column], value);
        }
        if (picked.before(start)) picked.setTimeInMillis(start.getTimeInMillis());
        if (picked.after(end)) picked.setTimeInMillis(end.getTimeInMillis());
    }

    private boolean sameUpTo(Calendar a, int column) {
        for (int i = 0; i < column; i++) {
            if (a.get(FIELDS[i]) != picked.get(FIELDS[i])) return false;
        }
        return true;
    }

    /** Refills each wheel with the values the range allows under the columns before it. */
    private void refresh() {
        for (int i = 0; i < 3; i++) {
            int low = sameUpTo(start, i) ? start.get(FIELDS[i]) : picked.getActualMinimum(FIELDS[i]);
            int high = sameUpTo(end, i) ? end.get(FIELDS[i]) : picked.getActualMaximum(FIELDS[i]);
            int shift = i == 1 ? 1 : 0;
            fill(wheels.get(i), low + shift, high + shift, picked.get(FIELDS[i]) + shift);
        }
        fill(wheels.get(3), 0, 23, picked.get(Calendar.HOUR_OF_DAY));
        fill(wheels.get(4), 0, 59, picked.get(Calendar.MINUTE));
        fill(wheels.get(5), 0, 59, picked.get(Calendar.SECOND));
    }

    private static void fill(WheelView<Integer> wheel, int low, int high, int value) {
        List<Integer> values = new ArrayList<>();
        for (int v = low; v <= high; v++) values.add(v);
        wheel.setWheelData(values);
        wheel.setSelection(value - low);
    }

    @Override
    protected void returnData(View submit) {
        if (options.timeListener != null) {
            options.timeListener.onTimeSelect(picked.getTime(), submit);
        }
    }
}
