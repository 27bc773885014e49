/*
 * Holds one block of origin data from the watch: step and sport counts, calorie and distance
 * totals, two paired values and a set of per-minute series (heart, spo2, red, ir and others).
 * Instances are filled field by field through setters, and only date, time, the scalar values,
 * packageValues and heartValues can be read back through getters. Array setters store the caller's
 * array itself, not a copy, so the object and the caller share it. Nothing checks that the series
 * have matching or expected lengths.
 */
package app.device.data;

/**
 * Five minutes of origin data (protocol 3 and later): steps, sport, calories, distance and the
 * per-minute values the watch measured.
 */
public class OriginData {
    private String date;
    private TimeData time;
    private int sportValue;
    /**
     * Shared by reference with whoever set it, so writing into the array returned by
     * getPackageValues changes this record too.
     */
    private int[] packageValues;
    private int stateValue;
    /**
     * Calories and distance are doubles while the other measures are ints, so fractional totals
     * survive here.
     */
    private double calValue;
    private double disValue;
    private int firstPairValue;
    private int secondPairValue;
    /**
     * Each per-minute series below is an independent array with its own length; an unset series
     * stays null rather than empty.
     */
    private int[] gsrValues;
    private int[] heartValues;
    private int[] touchValues;
    private int[] auxValues;
    private int[] spo2Values;
    private int[] redValues;
    private int[] bgiValues;
    private int[] irValues;
    private int[] pidValues;
    private int[] conValues;

    public String getDate() {
        return this.date;
    }

    public TimeData getTime() {
        return this.time;
    }

    public int getSportValue() {
        return this.sportValue;
    }

    public double getCalValue() {
        return this.calValue;
    }

    public double getDisValue() {
        return this.disValue;
    }

    /**
     * Returns the stored array directly, so a caller that sorts or edits it alters this record for
     * every other reader.
     */
    public int[] getHeartValues() {
        return this.heartValues;
    }

    public int[] getPackageValues() {
        return this.packageValues;
    }

    public int getFirstPairValue() {
        return this.firstPairValue;
    }

    public int getSecondPairValue() {
        return this.secondPairValue;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(TimeData time) {
        this.time = time;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public void setPackageValues(int[] packageValues) {
        this.packageValues = packageValues;
    }

    public void setStateValue(int stateValue) {
        this.stateValue = stateValue;
    }

    public void setCalValue(double calValue) {
        this.calValue = calValue;
    }

    public void setDisValue(double disValue) {
        this.disValue = disValue;
    }

    public void setFirstPairValue(int firstPairValue) {
        this.firstPairValue = firstPairValue;
    }

    public void setSecondPairValue(int secondPairValue) {
        this.secondPairValue = secondPairValue;
    }

    public void setGsrValues(int[] gsrValues) {
        this.gsrValues = gsrValues;
    }

    public void setHeartValues(int[] heartValues) {
        this.heartValues = heartValues;
    }

    public void setTouchValues(int[] touchValues) {
        this.touchValues = touchValues;
    }

    public void setAuxValues(int[] auxValues) {
        this.auxValues = auxValues;
    }

    public void setSpo2Values(int[] spo2Values) {
        this.spo2Values = spo2Values;
    }

    public void setRedValues(int[] redValues) {
        this.redValues = redValues;
    }

    public void setBgiValues(int[] bgiValues) {
        this.bgiValues = bgiValues;
    }

    public void setIrValues(int[] irValues) {
        this.irValues = irValues;
    }

    public void setPidValues(int[] pidValues) {
        this.pidValues = pidValues;
    }

    public void setConValues(int[] conValues) {
        this.conValues = conValues;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for an unset series and "[]" for an empty one, so the log
        // still shows which of the two cases occurred.
        return "OriginData{date=" + this.date
                + ", time=" + this.time
                + ", sportValue=" + this.sportValue
                + ", packageValues=" + java.util.Arrays.toString(this.packageValues)
                + ", stateValue=" + this.stateValue
                + ", calValue=" + this.calValue
                + ", disValue=" + this.disValue
                + ", firstPairValue=" + this.firstPairValue
                + ", secondPairValue=" + this.secondPairValue
                + ", gsrValues=" + java.util.Arrays.toString(this.gsrValues)
                + ", heartValues=" + java.util.Arrays.toString(this.heartValues)
                + ", touchValues=" + java.util.Arrays.toString(this.touchValues)
                + ", auxValues=" + java.util.Arrays.toString(this.auxValues)
                + ", spo2Values=" + java.util.Arrays.toString(this.spo2Values)
                + ", redValues=" + java.util.Arrays.toString(this.redValues)
                + ", bgiValues=" + java.util.Arrays.toString(this.bgiValues)
                + ", irValues=" + java.util.Arrays.toString(this.irValues)
                + ", pidValues=" + java.util.Arrays.toString(this.pidValues)
                + ", conValues=" + java.util.Arrays.toString(this.conValues) + '}';
    }
}
