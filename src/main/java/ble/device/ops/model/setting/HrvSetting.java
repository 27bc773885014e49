/*
 * Holds one low-power request: an operation code, start and end times each split into hour and
 * minute, and a low and a high threshold. Every value is fixed in the constructor and read back
 * through getters. Nothing here checks that hours, minutes or thresholds are in range, or that low
 * is below high.
 */
package ble.device.ops.model.setting;

/**
 * The low-power setting to send: the operation (1 start, 2 stop or read), the time window and the
 * two thresholds.
 */
public class HrvSetting {
    /**
     * Only 1 and 2 have a meaning in the class comment; any other int is stored unchanged.
     */
    private int operation;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int lowThreshold;
    private int highThreshold;

    /**
     * Arguments follow field order. All seven are int, so swapping two of them, such as startHour
     * and startMinute, compiles but stores the wrong window.
     */
    public HrvSetting(int operation, int startHour, int startMinute, int endHour, int endMinute,
            int lowThreshold, int highThreshold) {
        this.operation = operation;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.lowThreshold = lowThreshold;
        this.highThreshold = highThreshold;
    }

    public int getOperation() {
        return this.operation;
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

    public int getLowThreshold() {
        return this.lowThreshold;
    }

    public int getHighThreshold() {
        return this.highThreshold;
    }

    @Override
    public String toString() {
        return "HrvSetting{operation=" + this.operation
                + ", startHour=" + this.startHour
                + ", startMinute=" + this.startMinute
                + ", endHour=" + this.endHour
                + ", endMinute=" + this.endMinute
                + ", lowThreshold=" + this.lowThreshold
                + ", highThreshold=" + this.highThreshold + '}';
    }
}
