/*
 * Holds one night turn-wrist setting: on/off, a start and an end TimeData, and a level. Every
 * value is set once in the constructor. startTime and endTime keep the references passed in,
 * without copying, and may be null.
 */
package ble.device.ops.model.setting;

import app.device.data.TimeData;

/**
 * The night turn-wrist setting to send: on/off, time window and level.
 */
public class PulseRequest {
    private boolean enabled;
    private TimeData startTime;
    private TimeData endTime;
    /**
     * Named threshold in the code and level in the class comment; no range is checked.
     */
    private int threshold;

    public PulseRequest(boolean enabled, TimeData startTime, TimeData endTime, int threshold) {
        this.enabled = enabled;
        this.startTime = startTime;
        this.endTime = endTime;
        this.threshold = threshold;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public TimeData getStartTime() {
        return this.startTime;
    }

    public TimeData getEndTime() {
        return this.endTime;
    }

    public int getThreshold() {
        return this.threshold;
    }

    @Override
    public String toString() {
        // Uses TimeData's own toString for the two times; a null time prints as "null".
        return "PulseRequest{enabled=" + this.enabled
                + ", startTime=" + this.startTime
                + ", endTime=" + this.endTime
                + ", threshold=" + this.threshold + '}';
    }
}
