package com.melbeVo.app.util;

import android.content.Context;

import com.melbeVo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Repeat days of alarms and reminders: a list of seven "1"/"0" flags, Monday first, stored as a
 * seven-character cycle string ("0000000" = no repeat). Type-4 watches keep the days in reverse.
 */
public class RepeatUtil {

    private static final int DAYS = 7;

    public static String toCycle(List<String> days) {
        StringBuilder cycle = new StringBuilder();
        for (int i = 0; i < DAYS; i++) {
            cycle.append(days != null && i < days.size() && "1".equals(days.get(i)) ? '1' : '0');
        }
        return cycle.toString();
    }

    public static String toGpsCycle(List<String> days) {
        return new StringBuilder(toCycle(days)).reverse().toString();
    }

    public static ArrayList<String> parseCycle(String cycle) {
        ArrayList<String> days = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            days.add(cycle != null && i < cycle.length() && cycle.charAt(i) == '1' ? "1" : "0");
        }
        return days;
    }

    public static ArrayList<String> parseGpsCycle(String cycle) {
        return parseCycle(cycle == null ? null : new StringBuilder(toCycle(parseCycle(cycle))).reverse().toString());
    }

    /** The names of the chosen days, or "once" when no day is chosen. */
    public static String getRepeatText(Context context, List<String> days) {
        String[] names = context.getResources().getStringArray(R.array.week_array);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < DAYS && days != null && i < days.size(); i++) {
            if ("1".equals(days.get(i))) {
                text.append(text.length() > 0 ? " " : "").append(names[i]);
            }
        }
        return text.length() > 0 ? text.toString() : context.getString(R.string.only_once);
    }
}
