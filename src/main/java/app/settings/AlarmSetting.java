package app.settings;

/**
 * One of the three simple (first-version) alarms: a time of day in minutes and an on/off flag.
 */
public class AlarmSetting {
    private int minuteOfDay;
    private boolean enabled;

    public AlarmSetting(int minuteOfDay, boolean enabled) {
        this.minuteOfDay = minuteOfDay;
        this.enabled = enabled;
    }

    public int getMinuteOfDay() {
        return this.minuteOfDay;
    }

    public int getHour() {
        return this.minuteOfDay / 60;
    }

    public int getMinute() {
        return this.minuteOfDay % 60;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String toString() {
        return "AlarmSetting{minuteOfDay=" + this.minuteOfDay + ", enabled=" + this.enabled + '}';
    }
}
