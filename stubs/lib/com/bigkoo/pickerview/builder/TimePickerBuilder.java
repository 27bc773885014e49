package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerBuilder (served by no registry), with the one-letter
 * method names its callers use. a() builds the picker.
 */
public class TimePickerBuilder {
    private final PickerOptions options;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeListener = listener;
    }

    /** Which columns show: year, month, day, hour, minute, second. */
    public TimePickerBuilder a(boolean[] type) {
        options.type = type;
        return this;
    }

    /** Cancel button text. */
    public TimePickerBuilder a(String text) {
        options.cancelText = text;
        return this;
    }

    /** Submit button text. */
    public TimePickerBuilder b(String text) {
        options.submitText = text;
        return this;
    }

    /** Title text. */
    public TimePickerBuilder c(String title) {
        options.title = title;
        return this;
    }

    /** Shown in the middle of the screen instead of at the bottom. */
    public TimePickerBuilder d(boolean dialogMode) {
        options.dialogMode = dialogMode;
        return this;
    }

    /** Wheels run on from the last item to the first. */
    public TimePickerBuilder b(boolean cyclic) {
        options.cyclic = cyclic;
        return this;
    }

    /** A touch outside the picker closes it. */
    public TimePickerBuilder a(boolean cancelable) {
        options.outsideCancelable = cancelable;
        return this;
    }

    /** Shows the labels given to a(String...) beside their columns. */
    public TimePickerBuilder c(boolean showLabels) {
        options.showLabels = showLabels;
        return this;
    }

    /** Background of the title bar. */
    public TimePickerBuilder a(int color) {
        options.titleBgColor = color;
        return this;
    }

    /** Background of the wheels. */
    public TimePickerBuilder g(int color) {
        options.bgColor = color;
        return this;
    }

    /** Text colour of the rows off the selection. */
    public TimePickerBuilder h(int color) {
        options.textColorOut = color;
        return this;
    }

    /** Cancel button colour. */
    public TimePickerBuilder b(int color) {
        options.cancelColor = color;
        return this;
    }

    /** Submit button colour. */
    public TimePickerBuilder e(int color) {
        options.submitColor = color;
        return this;
    }

    /** Text colour of the selected row. */
    public TimePickerBuilder f(int color) {
        options.textColorCenter = color;
        return this;
    }

    /** Text size of the wheels, in sp. */
    public TimePickerBuilder c(int sizeSp) {
        options.textSizeSp = sizeSp;
        return this;
    }

    /** Colour of the lines around the selected row. */
    public TimePickerBuilder d(int color) {
        options.dividerColor = color;
        return this;
    }

    /** Preselected date. */
    public TimePickerBuilder a(Calendar date) {
        options.date = date;
        return this;
    }

    /** First and last date that can be picked. */
    public TimePickerBuilder a(Calendar start, Calendar end) {
        options.startDate = start;
        options.endDate = end;
        return this;
    }

    /** Labels of the year, month, day, hour, minute and second columns. */
    public TimePickerBuilder a(String year, String month, String day, String hours, String mins, String seconds) {
        options.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerView a() {
        return new TimePickerView(options);
    }
}
