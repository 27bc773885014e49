/*
 * Holds the night turn-wrist setting as read back from the watch: the outcome of the request, an
 * on/off flag, a start/end time window and upper and lower limits. Every field is filled by a
 * setter, so a fresh instance has a null outcome and null times until it is populated.
 * readResponse has no getter and shows up only in toString.
 */
package app.device.data;

import app.types.SimpleOutcome;

/**
 * The night turn-wrist setting read back from the watch: on/off, its time window and limits.
 */
public class PulseData {
    /**
     * Marks whether this object came from a read request; it can be set but not read back apart
     * from toString.
     */
    private boolean readResponse;
    /**
     * Stays null until setOutcome is called, so callers of getOutcome must handle null.
     */
    private SimpleOutcome outcome;
    private boolean enabled;
    private TimeData startTime;
    private TimeData endTime;
    /**
     * The two limits are stored independently; nothing enforces lowerLimit <= upperLimit or any
     * range.
     */
    private int upperLimit;
    private int lowerLimit;

    public SimpleOutcome getOutcome() {
        return this.outcome;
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

    public int getUpperLimit() {
        return this.upperLimit;
    }

    public int getLowerLimit() {
        return this.lowerLimit;
    }

    public void setReadResponse(boolean readResponse) {
        this.readResponse = readResponse;
    }

    public void setOutcome(SimpleOutcome outcome) {
        this.outcome = outcome;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStartTime(TimeData startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(TimeData endTime) {
        this.endTime = endTime;
    }

    public void setUpperLimit(int upperLimit) {
        this.upperLimit = upperLimit;
    }

    public void setLowerLimit(int lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    @Override
    public String toString() {
        return "PulseData{readResponse=" + this.readResponse
                + ", outcome=" + this.outcome
                + ", enabled=" + this.enabled
                + ", startTime=" + this.startTime
                + ", endTime=" + this.endTime
                + ", upperLimit=" + this.upperLimit
                + ", lowerLimit=" + this.lowerLimit + '}';
    }
}
