/*
 * Header of one sport session record. It holds a date, start and stop times, step, sport and
 * record counts, distance, calories, pause data, a crc, peisu, oxsporttimes, an average rate and a
 * sport type. Headers sort newest first through compareTo, which orders them by the formatted
 * start time. formatPeisu turns peisu into a minute and second style label, which toString prints.
 */
package app.device.data;

/**
 * Implements the raw Comparable, so compareTo accepts Object and casts it. Comparing with anything
 * other than a SportOriginHeader throws ClassCastException.
 */
public class SportOriginHeader implements Comparable {
    private int averRate;
    private int crc;
    private String date;
    private double distance;
    private double kcals;
    private int oxsporttimes;
    private int peisu;
    private int pauseCount;
    private int pauseTime;
    private int recordCount;
    private TimeData startTime;
    private int sportCount;
    private int sportTime;
    private int sportType;
    private int stepCount;
    private TimeData stopTime;

    /**
     * Leaves every field at 0 or null, and compareTo throws NullPointerException while startTime
     * is null.
     */
    public SportOriginHeader() {
    }

    public SportOriginHeader(String date, TimeData startTime, TimeData stopTime, int stepCount, int sportTime, int sportCount, double distance, double kcals, int recordCount, int pauseCount, int pauseTime, int crc, int peisu, int oxsporttimes, int averRate, int sportType) {
        this.date = date;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.sportTime = sportTime;
        this.stepCount = stepCount;
        this.sportCount = sportCount;
        this.distance = distance;
        this.kcals = kcals;
        this.recordCount = recordCount;
        this.pauseCount = pauseCount;
        this.pauseTime = pauseTime;
        this.crc = crc;
        this.peisu = peisu;
        this.oxsporttimes = oxsporttimes;
        this.averRate = averRate;
        this.sportType = sportType;
    }

    public int getCrc() {
        return this.crc;
    }

    public  int compareTo(Object rhs) {
        SportOriginHeader sportModelOrg = (SportOriginHeader) rhs;
         // Formats both start times as date, space, then time with seconds, compares the strings,
         // and negates the result so later starts sort first. Month, day, hour, minute and second
         // are zero-padded, so with four-digit years string order matches time order. For example,
         // 09:05 sorts before 08:59 on the same day.
         return this.startTime.formatDateTimeWithSeconds().compareTo(sportModelOrg.getStartTime().formatDateTimeWithSeconds())*-1;
    }

    public double getDistance() {
        return this.distance;
    }

    public void setAverRate(int averRate) {
        this.averRate = averRate;
    }

    public double getKcals() {
        return this.kcals;
    }

    public void setOxsporttimes(int oxsporttimes) {
        this.oxsporttimes = oxsporttimes;
    }

    public int getPeisu() {
        return this.peisu;
    }

    public String formatPeisu() {
        // Splits peisu by 60: for example, 325 gives m 5 and s 25, printed as 05'25''. Quotients
        // of 100 or more keep all their digits, and a negative remainder prints with its sign
        // unpadded.
        int m = this.peisu / 60;
        int s=this.peisu % 60;
        String ms = TimeData.padTwoDigits(m) + "'" + TimeData.padTwoDigits(s)
                +"''";
        return ms;
    }

    public int getSportTime() {
        return this.sportTime;
    }

    public int getSportType() {
        return this.sportType;
    }

    public TimeData getStartTime() {
        return this.startTime;
    }

    public int getStepCount() {
        return this.stepCount;
    }

    public TimeData getStopTime() {
        return this.stopTime;
    }

    public String toString() {
        return "SportModelOriginHeadData{ crc=" + this.crc + ",date='" + this.date + '\'' +
                ", startTime=" + this.startTime + ", stopTime=" + this.stopTime + ", sportTime=" + this.sportTime +
                "(秒), stepCount=" + this.stepCount + ", distance=" + this.distance + "(km), kcals=" + this.kcals +
                "(kcal), sportCount=" + this.sportCount + ", recordCount=" + this.recordCount + ", pauseCount=" +
                this.pauseCount + "or pauseCount=" + formatPeisu() + ", pauseTime=" + this.pauseTime + ", peisu="
                + this.peisu + ", oxsporttimes=" + this.oxsporttimes + ", averRate=" + this.averRate + ", sportType="
                + this.sportType + '}';
    }
}
