/*
 * Feeds four five-minute records of one morning to DataAssembler and checks the half-hour heart
 * rates, the step total and the averaged blood pressure.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.data.AlarmSample;
import app.device.data.BloodSettings;
import app.device.data.HalfHourRateData;
import app.device.data.TimeData;

@RunWith(RobolectricTestRunner.class)
public class DataAssemblerTest {

    @Test
    public void fiveMinuteRecordsSumIntoHalfHours() {
        List<BloodSettings> records = Arrays.asList(
                record(8, 0, 70, 100, 120, 80),
                record(8, 25, 0, 50, 0, 0),
                record(8, 20, 80, 10, 130, 90),
                record(8, 30, 90, 5, 0, 0));
        DataAssembler assembler = new DataAssembler();

        List<HalfHourRateData> rates = assembler.buildRates(records, 0);
        assertEquals(2, rates.size());
        assertEquals("08:00", rates.get(0).getTime().formatHourMinute());
        // 70 and 80 average to 75; the 08:25 record with heart 0 is left out, and the records are
        // grouped by slot even though they are not sorted.
        assertEquals(75, rates.get(0).getRateValue());
        assertEquals(90, rates.get(1).getRateValue());
        // 165 is the sum of the steps values, 100+50+10+5, which counts the zero-heart record too.
        assertEquals(165, assembler.countEcg(records));
        List<AlarmSample> pressures = assembler.buildAlarms(records);
        assertEquals(1, pressures.size());
        // Only the 08:00 and 08:20 records carry pressure, giving (120+130)/2=125 and (80+90)/2=85
        // in one sample.
        assertEquals(125, pressures.get(0).getHighValue());
        assertEquals(85, pressures.get(0).getLowValue());
    }

    private BloodSettings record(int hour, int minute, int heart, int steps, int high, int low) {
        TimeData time = new TimeData(2024, 5, 6, hour, minute);
        // The helper passes low before high as the last two constructor arguments.
        return new BloodSettings("2024-05-06", 1, 1, time, heart, 0, steps, 0, 0, 2024, 5, -1, low, high);
    }
}
