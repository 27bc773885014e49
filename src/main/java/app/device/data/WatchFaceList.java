/*
 * A plain mutable record of one night's sleep. Every field starts at its Java default (null or 0)
 * and changes only through its setter. Objects of this type reach callers through
 * ProgressSink.onSleepDataChange, together with a key.
 */
package app.device.data;

/**
 * One night's sleep: date, fall-asleep and wake-up time, wake count, deep/light/total minutes and
 * the sleep line (one digit per minute).
 */
public class WatchFaceList {
    private String date;
    /**
     * The setter stores the reference it is given, so later changes to that TimeData object show
     * through this record.
     */
    private TimeData sleepDown;
    private TimeData sleepUp;
    private int wakeCount;
    private int deepSleepTime;
    private int lowSleepTime;
    /**
     * Stored on its own: nothing here derives it from deepSleepTime plus lowSleepTime or checks
     * that it equals their sum.
     */
    private int allSleepTime;
    /**
     * Kept exactly as set. No check ties its length to allSleepTime or to the gap between
     * sleepDown and sleepUp.
     */
    private String sleepLine;

    public String getDate() {
        return this.date;
    }

    public TimeData getSleepDown() {
        return this.sleepDown;
    }

    public TimeData getSleepUp() {
        return this.sleepUp;
    }

    public int getWakeCount() {
        return this.wakeCount;
    }

    public int getDeepSleepTime() {
        return this.deepSleepTime;
    }

    public int getLowSleepTime() {
        return this.lowSleepTime;
    }

    public int getAllSleepTime() {
        return this.allSleepTime;
    }

    public String getSleepLine() {
        return this.sleepLine;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSleepDown(TimeData sleepDown) {
        this.sleepDown = sleepDown;
    }

    public void setSleepUp(TimeData sleepUp) {
        this.sleepUp = sleepUp;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public void setLowSleepTime(int lowSleepTime) {
        this.lowSleepTime = lowSleepTime;
    }

    public void setAllSleepTime(int allSleepTime) {
        this.allSleepTime = allSleepTime;
    }

    public void setSleepLine(String sleepLine) {
        this.sleepLine = sleepLine;
    }

    @Override
    public String toString() {
        // TimeData fields print through their own toString, and any field never set prints as
        // "null".
        return "WatchFaceList{date=" + this.date
                + ", sleepDown=" + this.sleepDown
                + ", sleepUp=" + this.sleepUp
                + ", wakeCount=" + this.wakeCount
                + ", deepSleepTime=" + this.deepSleepTime
                + ", lowSleepTime=" + this.lowSleepTime
                + ", allSleepTime=" + this.allSleepTime
                + ", sleepLine=" + this.sleepLine + '}';
    }
}
