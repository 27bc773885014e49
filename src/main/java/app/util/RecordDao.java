/*
 * Keeps each watch's alarm list as one JSON string in a private preferences file, keyed by the
 * watch's MAC address. query parses that string into a list, and save and delete each read the
 * whole list, change it in memory and write it all back. Every public method is synchronized on
 * the one shared instance, so two of these read-modify-write cycles cannot interleave and lose an
 * update.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.settings.Alarm2Setting;

/**
 * The phone's copy of each watch's multi-alarm list, one JSON list per MAC address, ordered by index.
 */
public class RecordDao {
    /**
     * Process-wide single instance, created lazily by getInstance.
     */
    private static RecordDao instance;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private RecordDao(Context context) {
        // Taking the application context means the shared instance keeps only that context, not
        // the one the caller passed in.
        preferences = context.getApplicationContext().getSharedPreferences("vpsdk_alarm2", Context.MODE_PRIVATE);
    }

    public static synchronized RecordDao getInstance(Context context) {
        if (instance == null) {
            instance = new RecordDao(context);
        }
        return instance;
    }

    public synchronized List<Alarm2Setting> query(String mac) {
        // A MAC with no stored entry reads as "[]", which parses to an empty list.
        List<Alarm2Setting> alarms = gson.fromJson(preferences.getString(mac, "[]"), new TypeToken<List<Alarm2Setting>>() {}.getType());
        // fromJson can give null, for example when the stored text is "null", so callers always
        // get a list they can add to.
        return alarms != null ? alarms : new ArrayList<Alarm2Setting>();
    }

    /** Adds the alarm to its watch's list, replacing the one with the same index. */
    public synchronized void save(Alarm2Setting alarm) {
        List<Alarm2Setting> alarms = query(alarm.getMac());
        // Dropping every entry with the same index first keeps indexes unique. For example, with
        // stored indexes 1 and 3, saving a new index 3 replaces the old one.
        removeIndex(alarms, alarm.getIndex());
        alarms.add(alarm);
        // Sorts by ascending index, so adding 1 to [3] stores [1, 3].
        Collections.sort(alarms, new Comparator<Alarm2Setting>() {
            @Override
            public int compare(Alarm2Setting a, Alarm2Setting b) {
                return Integer.compare(a.getIndex(), b.getIndex());
            }
        });
        write(alarm.getMac(), alarms);
    }

    public synchronized void delete(String mac, int index) {
        List<Alarm2Setting> alarms = query(mac);
        // An index that is not present leaves the list unchanged, but it is still written back.
        removeIndex(alarms, index);
        write(mac, alarms);
    }

    public synchronized void deleteAll(String mac) {
        // Removes the key itself, so a later query returns an empty list.
        preferences.edit().remove(mac).apply();
    }

    private void removeIndex(List<Alarm2Setting> alarms, int index) {
        // Walking backwards means a removal never shifts an element that has not been visited yet,
        // so every match is removed.
        for (int i = alarms.size() - 1; i >= 0; i--) {
            if (alarms.get(i).getIndex() == index) alarms.remove(i);
        }
    }

    private void write(String mac, List<Alarm2Setting> alarms) {
        // apply commits to memory at once and writes to disk later, so the next query already sees
        // the change.
        preferences.edit().putString(mac, gson.toJson(alarms)).apply();
    }
}
