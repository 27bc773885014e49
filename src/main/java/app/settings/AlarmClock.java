/*
 * A plain mutable bean with a default constructor, filled through setters. AlarmStorage stores it
 * as JSON through Gson, so the field names are the keys of the stored text, and renaming a field
 * leaves that field unread in alarms already saved.
 */
package app.settings;

/**
 * A text alarm: a time, repeat days ("1000001", highest bit first), an optional date and the text
 * the watch shows.
 */
public class AlarmClock {
    /**
     * Public and without a getter, yet Gson still writes and reads it with the other fields.
     */
    public boolean enabled;
    /**
     * AlarmStorage.saveAlarms groups alarms by this value and stores each group under it.
     */
    private String deviceAddress;
    private String content;
    private int hour;
    private int minute;
    /**
     * AlarmStorage.deleteAlarm matches on this value, so all alarms of one device that share an id
     * are removed together.
     */
    private int id;
    /**
     * Has a setter but no getter, so only toString and the stored JSON expose it.
     */
    private String key;
    private String repeat;
    private String date;

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceAddress() {
        return this.deviceAddress;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getHour() {
        return this.hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public String getRepeat() {
        return this.repeat;
    }

    public String getDate() {
        return this.date;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String toString() {
        return "AlarmClock{id=" + this.id + ", " + this.hour + ":" + this.minute + ", repeat=" + this.repeat + ", date="
                + this.date + ", enabled=" + this.enabled + ", content=" + this.content + ", key=" + this.key + '}';
    }
}
