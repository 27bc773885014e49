/*
 * An immutable value holding the heart rate warning to send. A different warning needs a new
 * instance, because there are no setters.
 */
package app.device.request;

/**
 * The heart rate warning to set: upper and lower limit and on/off.
 */
public class HeartWarningSetting {
    private int heartHigh;
    private int heartLow;
    private boolean open;

    /**
     * Takes the values as given. It does not check that heartHigh is above heartLow or that either
     * limit is positive.
     */
    public HeartWarningSetting(int heartHigh, int heartLow, boolean open) {
        this.heartHigh = heartHigh;
        this.heartLow = heartLow;
        this.open = open;
    }

    public int getHeartHigh() {
        return this.heartHigh;
    }

    public int getHeartLow() {
        return this.heartLow;
    }

    public boolean isOpen() {
        return this.open;
    }

    @Override
    public String toString() {
        return "HeartWarningSetting{heartHigh=" + this.heartHigh
                + ", heartLow=" + this.heartLow
                + ", open=" + this.open + '}';
    }
}
