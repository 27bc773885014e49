package app.device.data;

import java.util.List;

/**
 * One day's origin data in half hours: heart rate, sport and blood pressure, with a count (steps or
 * ECG records, as the reader reports).
 */
public class DayBundle {
    private List<HalfHourRateData> rateList;
    private List<HalfHourSportData> sportList;
    private List<AlarmSample> alarmList;
    private int count;

    public DayBundle(List<HalfHourRateData> rateList, List<HalfHourSportData> sportList,
            List<AlarmSample> alarmList, int count) {
        this.rateList = rateList;
        this.sportList = sportList;
        this.alarmList = alarmList;
        this.count = count;
    }

    public List<HalfHourRateData> getRateList() {
        return this.rateList;
    }

    public List<HalfHourSportData> getSportList() {
        return this.sportList;
    }

    public List<AlarmSample> getAlarmList() {
        return this.alarmList;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public String toString() {
        return "DayBundle{rateList=" + this.rateList
                + ", sportList=" + this.sportList
                + ", alarmList=" + this.alarmList
                + ", count=" + this.count + '}';
    }
}
