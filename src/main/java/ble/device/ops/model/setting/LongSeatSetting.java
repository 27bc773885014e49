/*
 * Holds one sedentary-reminder setting, fixed in the constructor and read back through getters.
 * The window is kept as separate hour and minute ints. No check is made on their range, or on
 * whether the end comes after the start.
 */
package ble.device.ops.model.setting;

/**
 * The sedentary reminder to set: time window, sitting threshold in minutes and on/off.
 */
public class LongSeatSetting {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * The class comment gives this in minutes; any int is accepted, zero and negative values
     * included.
     */
    private int threshold;
    private boolean open;

    /**
     * The five ints come first, in field order, and the boolean on/off comes last.
     */
    public LongSeatSetting(int startHour, int startMinute, int endHour, int endMinute, int threshold, boolean open) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.threshold = threshold;
        this.open = open;
    }

    public int getStartHour() {
        return this.startHour;
    }

    public int getStartMinute() {
        return this.startMinute;
    }

    public int getEndHour() {
        return this.endHour;
    }

    public int getEndMinute() {
        return this.endMinute;
    }

    public int getThreshold() {
        return this.threshold;
    }

    public boolean isOpen() {
        return this.open;
    }

    @Override
    public String toString() {
        return "LongSeatSetting{startHour=" + this.startHour
                + ", startMinute=" + this.startMinute
                + ", endHour=" + this.endHour
                + ", endMinute=" + this.endMinute
                + ", threshold=" + this.threshold
                + ", open=" + this.open + '}';
    }
}
