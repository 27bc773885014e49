/*
 * Describes one minute of a sport-mode record: date, time, heart rate, steps, the distance and
 * calorie counters, sport mode and blood oxygen. All eleven values are fixed in the constructor
 * because the class has no setters. Only some of them have getters; weekIndex, km, mile and spO2
 * appear only in toString.
 */
package app.device.data;

/**
 * One minute of a sport-mode record: heart rate, steps and the distance/calorie counters.
 */
public class OriginSportItem {
    private String date;
    private TimeData time;
    private int heartRate;
    private int step;
    private int weekIndex;
    /**
     * km and kilometer are separate fields with separate constructor slots (6th and 8th), and only
     * kilometer has a getter.
     */
    private int km;
    private int ka;
    private int kilometer;
    private int mile;
    private int sportMode;
    private int spO2;

    /**
     * Takes eleven positional arguments, nine of them ints. Passing them out of order, for example
     * mile in the kilometer slot, compiles and is never detected, because nothing is checked.
     */
    public OriginSportItem(String date, TimeData time, int heartRate, int step, int weekIndex, int km,
            int ka, int kilometer, int mile, int sportMode, int spO2) {
        this.date = date;
        this.time = time;
        this.heartRate = heartRate;
        this.step = step;
        this.weekIndex = weekIndex;
        this.km = km;
        this.ka = ka;
        this.kilometer = kilometer;
        this.mile = mile;
        this.sportMode = sportMode;
        this.spO2 = spO2;
    }

    public String getDate() {
        return this.date;
    }

    public TimeData getTime() {
        return this.time;
    }

    public int getHeartRate() {
        return this.heartRate;
    }

    public int getStep() {
        return this.step;
    }

    public int getKa() {
        return this.ka;
    }

    public int getKilometer() {
        return this.kilometer;
    }

    public int getSportMode() {
        return this.sportMode;
    }

    @Override
    public String toString() {
        return "OriginSportItem{date=" + this.date
                + ", time=" + this.time
                + ", heartRate=" + this.heartRate
                + ", step=" + this.step
                + ", weekIndex=" + this.weekIndex
                + ", km=" + this.km
                + ", ka=" + this.ka
                + ", kilometer=" + this.kilometer
                + ", mile=" + this.mile
                + ", sportMode=" + this.sportMode
                + ", spO2=" + this.spO2 + '}';
    }
}
