/*
 * Mutable reminder setting. It holds a time window as start and end hour and minute, a threshold,
 * an open flag and an open/close result status. Each field starts at 0, false or null and is
 * stored exactly as given. Nothing checks hour or minute ranges or that the end comes after the
 * start.
 */
package app.device.data;

import app.types.OpenCloseResultType;

public class LongSeatData {
    private int endHour;
    private int endMinute;
    private boolean isOpen;
    private int startHour;
    private int startMinute;
    private OpenCloseResultType status;
    private int threshold;
    public int getEndHour() {
        return this.endHour;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    /**
     * The parameter is named openCloseReadResult, but its type is OpenCloseResultType, and its
     * value becomes status.
     */
    public void setStatus(OpenCloseResultType openCloseReadResult) {
        this.status = openCloseReadResult;
    }

    public int getEndMinute() {
        return this.endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getStartHour() {
        return this.startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return this.startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public OpenCloseResultType getStatus() {
        return this.status;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getThreshold() {
        return this.threshold;
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    public String toString() {
        return "LongSeatData{status=" + this.status + ", startHour=" + this.startHour + ", startMinute=" + this.startMinute + ", endHour=" + this.endHour + ", endMinute=" + this.endMinute + ", threshold=" + this.threshold + ", isOpen=" + this.isOpen + '}';
    }
}
