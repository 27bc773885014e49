/*
 * Records one HRV time slot together with the progress of the read that produced it. The
 * seven-argument constructor fills the progress part: date, time, the two lengths, md5, total and
 * status. The reading part (heart, alarm, HRV text, level, type, rate) is filled afterwards
 * through setters. Only date, time, the two lengths and the HRV text have getters, so the
 * remaining values are visible only through toString.
 */
package app.device.data;

/**
 * HRV values of one time slot, and the per-round progress of an HRV read (detect length and
 * index are the two packet lengths the watch reports).
 */
public class AlarmHrvData {
    private String date;
    private TimeData time;
    private int detectLength;
    private int detectIndex;
    /**
     * Written only by the seven-argument constructor; no setter or getter reaches them.
     */
    private String md5;
    private int total;
    private int hrvStatus;
    /**
     * Start at zero or null and are written only by their setters, after either constructor.
     */
    private int heartValue;
    private int alarmValue;
    private String hrvValues;
    private int level;
    private int type;
    private int rate;

    /**
     * Leaves every field at its default, for a record whose values all come from setters.
     */
    public AlarmHrvData() {
    }

    public AlarmHrvData(String date, TimeData time, int detectLength, int detectIndex, String md5, int total,
            int hrvStatus) {
        this.date = date;
        this.time = time;
        this.detectLength = detectLength;
        this.detectIndex = detectIndex;
        this.md5 = md5;
        this.total = total;
        this.hrvStatus = hrvStatus;
    }

    public String getDate() {
        return this.date;
    }

    public TimeData getTime() {
        return this.time;
    }

    public int getDetectLength() {
        return this.detectLength;
    }

    public int getDetectIndex() {
        return this.detectIndex;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(TimeData time) {
        this.time = time;
    }

    public void setHeartValue(int heartValue) {
        this.heartValue = heartValue;
    }

    public void setAlarmValue(int alarmValue) {
        this.alarmValue = alarmValue;
    }

    public void setHrvValues(String hrvValues) {
        this.hrvValues = hrvValues;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * The HRV values as comma-separated text, null when the record carries none.
     */
    public String getHrvValue() {
        // Hands back exactly the text setHrvValues stored, without splitting or checking it.
        return this.hrvValues;
    }

    @Override
    public String toString() {
        return "AlarmHrvData{date=" + this.date
                + ", time=" + this.time
                + ", detectLength=" + this.detectLength
                + ", detectIndex=" + this.detectIndex
                + ", md5=" + this.md5
                + ", total=" + this.total
                + ", hrvStatus=" + this.hrvStatus
                + ", heartValue=" + this.heartValue
                + ", alarmValue=" + this.alarmValue
                + ", hrvValues=" + this.hrvValues
                + ", level=" + this.level
                + ", type=" + this.type
                + ", rate=" + this.rate + '}';
    }
}
