/*
 * Heart-rate warning setting with an upper and a lower bound, an open flag and a read status, all
 * filled through setters after construction. Bounds are stored as given, so nothing here keeps
 * heartLow below heartHigh. The ints start at 0, the flag false and the status null.
 */
package app.device.data;

import app.types.OpenCloseReadStatus;

public class HeartWarningData {
    private int heartHigh;
    private int heartLow;
    private boolean isOpen;
    private OpenCloseReadStatus status;

    public int getHeartHigh() {
        return this.heartHigh;
    }

    public void setHeartHigh(int heartHigh) {
        this.heartHigh = heartHigh;
    }

    public void setStatus(OpenCloseReadStatus status) {
        this.status = status;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public int getHeartLow() {
        return this.heartLow;
    }

    public void setHeartLow(int heartLow) {
        this.heartLow = heartLow;
    }

    public OpenCloseReadStatus getStatus() {
        return this.status;
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    public String toString() {
        return "HeartWaringData{status=" + this.status + ", isOpen=" + this.isOpen + ", heartHigh=" + this.heartHigh + ", heartLow=" + this.heartLow + '}';
    }
}
