/*
 * Collects the countdown state through seven setters and exposes it only through toString, as no
 * getters exist. With the implicit no-argument constructor, the flags start false, the type null
 * and the numbers zero until set.
 */
package app.device.data;

import app.types.CountType;

/**
 * State of the watch's countdown: whether it is enabled or running, its counts and the battery.
 */
public class CountStatus {
    private boolean enabled;
    private CountType type;
    private int battery;
    private int totalCount;
    private int count;
    private boolean counting;
    private boolean finished;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setType(CountType type) {
        this.type = type;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCounting(boolean counting) {
        this.counting = counting;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Prints all seven values, so an unset type shows as null and unset numbers as 0.
     */
    @Override
    public String toString() {
        return "CountStatus{enabled=" + this.enabled
                + ", type=" + this.type
                + ", battery=" + this.battery
                + ", totalCount=" + this.totalCount
                + ", count=" + this.count
                + ", counting=" + this.counting
                + ", finished=" + this.finished + '}';
    }
}
