/*
 * Stores a heart-rate value for one timestamp. The formatted date string is computed once at
 * construction from the TimeData. ecgCount and ppgCount start at 0 and are set later.
 */
package app.device.data;

public class HalfHourRateData {
    private String date;
    private int ecgCount = 0;
    private int ppgCount = 0;
    private int rateValue;
    private TimeData time;

    public HalfHourRateData(TimeData time, int rateValue) {
        this.time = time;
        // time must be non-null here. The date is a snapshot, so later changes to the shared
        // TimeData do not update it, and a year of 0 becomes the current year.
        this.date = time.formatDate();
        this.rateValue = rateValue;
    }

    public String getDate() {
        return this.date;
    }

    public void setEcgCount(int ecgCount) {
        this.ecgCount = ecgCount;
    }

    public int getRateValue() {
        return this.rateValue;
    }

    public void setPpgCount(int ppgCount) {
        this.ppgCount = ppgCount;
    }

    public TimeData getTime() {
        return this.time;
    }

    public String toString() {
        return "HalfHourRateData{date='" + this.date + '\'' + ", time=" + this.time + ", rateValue=" + this.rateValue + ", ecgCount=" + this.ecgCount + ", ppgCount=" + this.ppgCount + '}';
    }
}
