/*
 * Describes one sleep segment: start and stop times, an offset and a flag marking it as part of a
 * split night. Fields are filled through setters, so the times stay null until set. Nothing checks
 * that stopTime comes after startTime.
 */
package app.device.data;

/**
 * One sleep segment: start and stop time, offset and whether it is part of a split night.
 */
public class SleepData2 {
    private TimeData startTime;
    private TimeData stopTime;
    /**
     * Stored as given; the unit and sign are not checked here.
     */
    private int offset;
    /**
     * True when this segment is one piece of a night that is split into several segments.
     */
    private boolean subsection;

    public TimeData getStartTime() {
        return this.startTime;
    }

    public TimeData getStopTime() {
        return this.stopTime;
    }

    public int getOffset() {
        return this.offset;
    }

    public boolean isSubsection() {
        return this.subsection;
    }

    public void setStartTime(TimeData startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(TimeData stopTime) {
        this.stopTime = stopTime;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSubsection(boolean subsection) {
        this.subsection = subsection;
    }

    @Override
    public String toString() {
        return "SleepData2{startTime=" + this.startTime
                + ", stopTime=" + this.stopTime
                + ", offset=" + this.offset
                + ", subsection=" + this.subsection + '}';
    }
}
