/*
 * Holds one five-minute origin record built by one of two constructors. The nine-argument one sets
 * the download place, time, heart, steps, HRV and value; the fourteen-argument one adds year,
 * month, flag and the low and high pressure. Source, sequence, record id and both rates are filled
 * later, only through setters. Several fields have no getter and show only in toString, and
 * getSample returns the same date as getDate.
 */
package app.device.data;

/**
 * One five-minute origin record: steps, heart, HRV and blood pressure, with its place in the
 * download (total packets, number) and the day's date.
 */
public class BloodSettings {
    private String date;
    private int total;
    private int value;
    private TimeData timeData;
    private int heartValue;
    private int heartSecond;
    private int steps;
    private int hrv;
    private int mid;
    private int year;
    private int month;
    private int flag;
    /**
     * Doubles, unlike the int fields; only the fourteen-argument constructor sets them, so a
     * record from the nine-argument one reads 0.0 for both.
     */
    private double lowValue;
    private double highValue;
    /**
     * Written only by their setters and read by no getter, so they show up only in toString.
     */
    private int source;
    private int sequence;
    private int recordId;
    /**
     * No constructor sets these two; they read 0.0 until setAdjustedRate and setRate are called.
     */
    private double adjustedRate;
    private double rate;

    /**
     * Leaves every field at its default; as no setter writes the date, getDate and getSample
     * return null for a record made this way.
     */
    public BloodSettings() {
    }

    public BloodSettings(String date, int total, int value, TimeData timeData, int heartValue,
            int heartSecond, int steps, int hrv, int mid) {
        this.date = date;
        this.total = total;
        this.value = value;
        this.timeData = timeData;
        this.heartValue = heartValue;
        this.heartSecond = heartSecond;
        this.steps = steps;
        this.hrv = hrv;
        this.mid = mid;
    }

    /**
     * Repeats the nine assignments of the shorter constructor rather than calling it, then sets
     * the five extra fields, so a change to the shared fields has to be made in both.
     */
    public BloodSettings(String date, int total, int value, TimeData timeData, int heartValue,
            int heartSecond, int steps, int hrv, int mid, int year, int month, int flag, double lowValue,
            double highValue) {
        this.date = date;
        this.total = total;
        this.value = value;
        this.timeData = timeData;
        this.heartValue = heartValue;
        this.heartSecond = heartSecond;
        this.steps = steps;
        this.hrv = hrv;
        this.mid = mid;
        this.year = year;
        this.month = month;
        this.flag = flag;
        this.lowValue = lowValue;
        this.highValue = highValue;
    }

    public String getDate() {
        return this.date;
    }

    public int getTotal() {
        return this.total;
    }

    public int getValue() {
        return this.value;
    }

    public TimeData getTimeData() {
        return this.timeData;
    }

    public int getHeartValue() {
        return this.heartValue;
    }

    public int getSteps() {
        return this.steps;
    }

    public int getHrv() {
        return this.hrv;
    }

    public int getMid() {
        return this.mid;
    }

    public double getLowValue() {
        return this.lowValue;
    }

    public double getHighValue() {
        return this.highValue;
    }

    public double getRate() {
        return this.rate;
    }

    public double getAdjustedRate() {
        return this.adjustedRate;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setAdjustedRate(double adjustedRate) {
        this.adjustedRate = adjustedRate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    /**
     * The date the record belongs to ("yyyy-MM-dd"), as reported with the read progress.
     */
    public String getSample() {
        // Reads the same field as getDate, so the two always agree.
        return this.date;
    }

    @Override
    public String toString() {
        return "BloodSettings{date=" + this.date
                + ", total=" + this.total
                + ", value=" + this.value
                + ", timeData=" + this.timeData
                + ", heartValue=" + this.heartValue
                + ", heartSecond=" + this.heartSecond
                + ", steps=" + this.steps
                + ", hrv=" + this.hrv
                + ", mid=" + this.mid
                + ", year=" + this.year
                + ", month=" + this.month
                + ", flag=" + this.flag
                + ", lowValue=" + this.lowValue
                + ", highValue=" + this.highValue
                + ", source=" + this.source
                + ", sequence=" + this.sequence
                + ", recordId=" + this.recordId
                + ", adjustedRate=" + this.adjustedRate
                + ", rate=" + this.rate + '}';
    }
}
