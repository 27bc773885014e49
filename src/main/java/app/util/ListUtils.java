package app.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.device.data.AlarmHrvData;

public class ListUtils {
    /** How many days the HRV records cover: the number of distinct dates among them. */
    public static int getCount(List<AlarmHrvData> records) {
        Set<String> days = new HashSet<>();
        for (AlarmHrvData record : records) {
            days.add(record.getDate());
        }
        return days.size();
    }
}
