/*
 * Holds the start and stop time of one span. toString prints each as HH:MM, ignoring their dates,
 * and needs both times non-null.
 */
package app.device.data;

public class InsomniaTimeData {
    private TimeData startTime;
    private TimeData stopTime;

    public InsomniaTimeData(TimeData startTime, TimeData stopTime) {
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public String toString() {
        return "InsomniaTimeData{startTime=" + this.startTime.formatHourMinute() + ", stopTime=" + this.stopTime.formatHourMinute() + '}';
    }
}
