/*
 * Holds one blood-pressure sample fixed at construction: the time and the high and low values are
 * set once, and only getters follow, since the class has no setters.
 */
package app.device.data;

/**
 * Blood pressure of one half hour, taken from the five-minute records of a day.
 */
public class AlarmSample {
    private TimeData time;
    private int highValue;
    private int lowValue;

    public AlarmSample(TimeData time, int highValue, int lowValue) {
        this.time = time;
        this.highValue = highValue;
        this.lowValue = lowValue;
    }

    public TimeData getTime() {
        return this.time;
    }

    public int getHighValue() {
        return this.highValue;
    }

    public int getLowValue() {
        return this.lowValue;
    }

    @Override
    public String toString() {
        // Prints the time through TimeData's own toString.
        return "AlarmSample{time=" + this.time
                + ", highValue=" + this.highValue
                + ", lowValue=" + this.lowValue + '}';
    }
}
