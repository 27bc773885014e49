/*
 * Keeps one process-wide instance over a private preferences file, with one JSON array per device
 * address. Every method is synchronized on that instance, so the read-filter-write in deleteAlarm
 * cannot interleave with a save.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.settings.AlarmClock;

/**
 * The phone's copy of each watch's text alarms, one JSON list per device address.
 */
public class AlarmStorage {
    private static AlarmStorage instance;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private AlarmStorage(Context context) {
        // Takes the application context, so the singleton holds no reference to a passed Activity.
        preferences = context.getApplicationContext().getSharedPreferences("vpsdk_text_alarm", Context.MODE_PRIVATE);
    }

    public static synchronized AlarmStorage getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmStorage(context);
        }
        return instance;
    }

    public synchronized List<AlarmClock> getAlarms(String mac) {
        // A device that was never saved reads the default "[]", which gives an empty list.
        List<AlarmClock> alarms = gson.fromJson(preferences.getString(mac, "[]"), new TypeToken<List<AlarmClock>>() {}.getType());
        // Covers a stored value that Gson turns into null, such as the text "null".
        return alarms != null ? alarms : new ArrayList<AlarmClock>();
    }

    /** The given alarms become the stored list of each watch they belong to. */
    public synchronized void saveAlarms(List<AlarmClock> alarms) {
        // An empty or null input writes nothing, and devices absent from the input keep their
        // stored list. Removing a device's alarms therefore goes through deleteAlarm.
        if (alarms == null) return;
        Map<String, List<AlarmClock>> byDevice = new LinkedHashMap<>();
        for (AlarmClock alarm : alarms) {
            // The map keeps first-seen order, and each device's alarms stay in input order.
            if (!byDevice.containsKey(alarm.getDeviceAddress())) byDevice.put(alarm.getDeviceAddress(), new ArrayList<AlarmClock>());
            byDevice.get(alarm.getDeviceAddress()).add(alarm);
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, List<AlarmClock>> entry : byDevice.entrySet()) {
            // Replaces the device's whole stored list rather than merging it with the old one.
            editor.putString(entry.getKey(), gson.toJson(entry.getValue()));
        }
        editor.apply();
    }

    public synchronized void deleteAlarm(String mac, int id) {
        List<AlarmClock> alarms = getAlarms(mac);
        // Walks backwards so that removing index i does not shift entries still to be checked.
        for (int i = alarms.size() - 1; i >= 0; i--) {
            if (alarms.get(i).getId() == id) alarms.remove(i);
        }
        // Writes the list back even when no alarm matched.
        preferences.edit().putString(mac, gson.toJson(alarms)).apply();
    }
}
