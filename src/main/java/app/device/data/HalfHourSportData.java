/*
 * Stores step and sport values for one timestamp. The date string is formatted once from the
 * TimeData at construction.
 */
package app.device.data;

public class HalfHourSportData {
    private String date;
    public int sportValue;
    public int stepValue;
    private TimeData time;

    public HalfHourSportData(TimeData time, int stepValue, int sportValue, double distance, double calories) {
        // Needs a non-null time, because the date is formatted from the argument before the field
        // is assigned.
        this.date = time.formatDate();
        this.time = time;
        this.stepValue = stepValue;
        this.sportValue = sportValue;
    }

    public String toString() {
        return "HalfHourSportData{date='" + this.date + '\'' + ", time=" + this.time + ", stepValue=" + this.stepValue + ", sportValue=" + this.sportValue + '}';
    }
}
