/*
 * Holds one packet of a day's RR intervals: its packet id, time, day index, frame count and the
 * interval values. Fields are set one by one, and only packetId and the interval array have
 * getters. The array is stored and returned by reference, so the caller and this object share it.
 */
package app.device.data;

/**
 * One packet of RR intervals of a day.
 */
public class RrIntervalData {
    private int packetId;
    private TimeData time;
    private int dayIndex;
    private int frameCount;
    /**
     * Null until set; its length is not checked against frameCount.
     */
    private int[] rrIntervals;

    public int getPacketId() {
        return this.packetId;
    }

    public int[] getRrIntervals() {
        return this.rrIntervals;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public void setTime(TimeData time) {
        this.time = time;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setRrIntervals(int[] rrIntervals) {
        this.rrIntervals = rrIntervals;
    }

    @Override
    public String toString() {
        // An unset interval array prints as "null", and an empty one as "[]".
        return "RrIntervalData{packetId=" + this.packetId
                + ", time=" + this.time
                + ", dayIndex=" + this.dayIndex
                + ", frameCount=" + this.frameCount
                + ", rrIntervals=" + java.util.Arrays.toString(this.rrIntervals) + '}';
    }
}
