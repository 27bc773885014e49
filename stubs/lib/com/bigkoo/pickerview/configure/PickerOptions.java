package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView (served by no registry): the settings a builder collects for
 * the picker it builds.
 */
public class PickerOptions {
    public final Context context;
    public OnOptionsSelectListener optionsListener;
    public OnTimeSelectListener timeListener;

    public String title = "";
    public String submitText = "OK";
    public String cancelText = "Cancel";
    public int textSizeSp = 18;
    public int titleBgColor = 0xFFF5F5F5;
    public int bgColor = 0xFFFFFFFF;
    public int dividerColor = 0xFFDDDDDD;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int cancelColor = 0xFF057DFF;
    public int submitColor = 0xFF057DFF;
    /** Colour laid over the screen behind the picker; its alpha is the dim amount. */
    public int outsideColor = 0x60000000;
    public boolean cyclic;
    public boolean outsideCancelable = true;
    /** Shown in the middle of the screen instead of at the bottom. */
    public boolean dialogMode;

    public int option1;
    public int option2;

    /** Columns year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String[] labels = new String[6];
    public boolean showLabels;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
