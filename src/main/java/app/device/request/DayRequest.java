package app.device.request;

/**
 * Which day (or round, or packet) of stored data to read, from which position, whether to read
 * that one only, and how many there are.
 */
public class DayRequest {
    private int day;
    private int position;
    private boolean singleDay;
    private int dayCount;

    public DayRequest(int day, int position, boolean singleDay, int dayCount) {
        this.day = day;
        this.position = position;
        this.singleDay = singleDay;
        this.dayCount = dayCount;
    }

    public int getDay() {
        return this.day;
    }

    public int getPosition() {
        return this.position;
    }

    public boolean isSingleDay() {
        return this.singleDay;
    }

    public int getDayCount() {
        return this.dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    @Override
    public String toString() {
        return "DayRequest{day=" + this.day
                + ", position=" + this.position
                + ", singleDay=" + this.singleDay
                + ", dayCount=" + this.dayCount + '}';
    }
}
