/*
 * Each public method converts its records through fromBlood or fromOrigin into HalfHour buckets,
 * then reads them with rates, sports, pressures or steps. The buckets sit in a LinkedHashMap keyed
 * by date, hour and floored minute, so every output list follows the order in which each half hour
 * first appears in the input. Nothing is kept between calls: each call builds fresh buckets.
 */
package app.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.device.data.AlarmSample;
import app.device.data.BloodSettings;
import app.device.data.HalfHourRateData;
import app.device.data.HalfHourSportData;
import app.device.data.OriginData;
import app.device.data.TimeData;

/**
 * Sums a day's five-minute records into half hours: the mean heart rate, the steps, sport,
 * distance and calories, and the mean blood pressure, each half hour stamped with its start.
 * The two record types of the protocol versions have a method set each (their lists erase to one
 * type); both go through the same sums. Zero readings are left out of the means.
 */
public class DataAssembler {

    /**
     * Running sums for one half hour. The count beside each sum lets the means leave out zero
     * readings.
     */
    private static class HalfHour {
        TimeData time;
        int heartSum, heartCount, steps, sport, highSum, lowSum, pressureCount;
        double distance, calories;
    }

    public List<HalfHourRateData> buildRates(List<BloodSettings> records, int page) {
        return rates(fromBlood(records));
    }

    public List<HalfHourSportData> buildSports(List<BloodSettings> records, int page) {
        return sports(fromBlood(records));
    }

    public List<AlarmSample> buildAlarms(List<BloodSettings> records) {
        return pressures(fromBlood(records));
    }

    /** The steps of the records. */
    public int countEcg(List<BloodSettings> records) {
        return steps(fromBlood(records));
    }

    public List<HalfHourRateData> getHalfHourRates(List<OriginData> records, int day) {
        return rates(fromOrigin(records));
    }

    public List<HalfHourSportData> getHalfHourSports(List<OriginData> records, int day) {
        return sports(fromOrigin(records));
    }

    public List<AlarmSample> getAlarmSamples(List<OriginData> records) {
        return pressures(fromOrigin(records));
    }

    public int getTotalSteps(List<OriginData> records) {
        return steps(fromOrigin(records));
    }

    private Map<String, HalfHour> fromBlood(List<BloodSettings> records) {
        Map<String, HalfHour> halfHours = new LinkedHashMap<>();
        for (BloodSettings record : records) {
            // A record without a time has no half hour to go into and is dropped.
            if (record.getTimeData() == null) continue;
            HalfHour h = halfHourOf(halfHours, record.getTimeData());
            // Passes 0 for sport, so half hours built from these records always sum to sport 0.
            // The pressure doubles are rounded to whole numbers first, so 119.6 becomes 120.
            add(h, record.getHeartValue(), record.getSteps(), 0, record.getRate(), record.getAdjustedRate(),
                    (int) Math.round(record.getHighValue()), (int) Math.round(record.getLowValue()));
        }
        return halfHours;
    }

    private Map<String, HalfHour> fromOrigin(List<OriginData> records) {
        Map<String, HalfHour> halfHours = new LinkedHashMap<>();
        for (OriginData record : records) {
            if (record.getTime() == null) continue;
            HalfHour h = halfHourOf(halfHours, record.getTime());
            // A record without a heart array counts as having no heart reading.
            int[] hearts = record.getHeartValues() != null ? record.getHeartValues() : new int[0];
            int heartSum = 0, heartCount = 0;
            for (int heart : hearts) {
                // Zeros are left out of the record's own mean. For example, {70, 0, 74} gives 144
                // / 2 = 72, which then counts as one reading of the half hour.
                if (heart > 0) {
                    heartSum += heart;
                    heartCount++;
                }
            }
            int[] packages = record.getPackageValues();
            // Only the first package value is taken as the record's steps, and a missing or empty
            // array gives 0.
            add(h, heartCount == 0 ? 0 : Math.round(heartSum / (float) heartCount), packages != null && packages.length > 0 ? packages[0] : 0,
                    record.getSportValue(), record.getDisValue(), record.getCalValue(), record.getFirstPairValue(), record.getSecondPairValue());
        }
        return halfHours;
    }

    private HalfHour halfHourOf(Map<String, HalfHour> halfHours, TimeData time) {
        // Integer division floors the minute to 0 or 30, so a time of 14:47 goes to the 14:30
        // bucket.
        int minute = time.getMinute() / 30 * 30;
        // Including the date keeps the same half hour on different days in separate buckets.
        String key = time.formatDate() + " " + time.getHour() + ":" + minute;
        HalfHour h = halfHours.get(key);
        if (h == null) {
            h = new HalfHour();
            // The stamp is built from the floored minute, not copied from the first record's time.
            h.time = new TimeData(time.getYear(), time.getMonth(), time.getDay(), time.getHour(), minute);
            halfHours.put(key, h);
        }
        return h;
    }

    private void add(HalfHour h, int heart, int steps, int sport, double distance, double calories, int high, int low) {
        if (heart > 0) {
            h.heartSum += heart;
            h.heartCount++;
        }
        h.steps += steps;
        h.sport += sport;
        h.distance += distance;
        h.calories += calories;
        // A pressure counts only when both values are above zero, so a half reading does not lower
        // the means.
        if (high > 0 && low > 0) {
            h.highSum += high;
            h.lowSum += low;
            h.pressureCount++;
        }
    }

    private List<HalfHourRateData> rates(Map<String, HalfHour> halfHours) {
        List<HalfHourRateData> list = new ArrayList<>();
        for (HalfHour h : halfHours.values()) {
            // Half hours with no heart reading are skipped, so this list can be shorter than the
            // sports list. Sums of 216 over 3 readings give 72.
            if (h.heartCount > 0) list.add(new HalfHourRateData(h.time, Math.round(h.heartSum / (float) h.heartCount)));
        }
        return list;
    }

    private List<HalfHourSportData> sports(Map<String, HalfHour> halfHours) {
        List<HalfHourSportData> list = new ArrayList<>();
        for (HalfHour h : halfHours.values()) {
            // Every bucket appears here, even one with zero steps. Distance and calories are
            // rounded half up to three decimals.
            list.add(new HalfHourSportData(h.time, h.steps, h.sport, MathUtil.round(h.distance, 3), MathUtil.round(h.calories, 3)));
        }
        return list;
    }

    private List<AlarmSample> pressures(Map<String, HalfHour> halfHours) {
        List<AlarmSample> list = new ArrayList<>();
        for (HalfHour h : halfHours.values()) {
            if (h.pressureCount > 0) {
                // Means go through float and Math.round, so highs of 120 and 125 give 122.5, which
                // rounds to 123.
                list.add(new AlarmSample(h.time, Math.round(h.highSum / (float) h.pressureCount), Math.round(h.lowSum / (float) h.pressureCount)));
            }
        }
        return list;
    }

    private int steps(Map<String, HalfHour> halfHours) {
        int steps = 0;
        for (HalfHour h : halfHours.values()) steps += h.steps;
        return steps;
    }
}
