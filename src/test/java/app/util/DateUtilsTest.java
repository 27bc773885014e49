/*
 * Checks the date helpers: offsets from today as yyyy-MM-dd, signed day counts, leap-day parsing,
 * and the validity of dates and date-time texts.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.data.TimeData;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void offsetsAndDistancesAreWholeDays() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The expected date comes from Calendar, so the test holds on any day it runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime()), DateUtils.getDateByOffset(-1));
        assertEquals(1, DateUtils.daysBetween(DateUtils.getDateByOffset(-1), DateUtils.today()));
        // The count is negative when the second date is earlier, and it is 366 because the span
        // includes 29 February 2024.
        assertEquals(-366, DateUtils.daysBetween("2024-03-01", "2023-03-01"));
        TimeData date = DateUtils.parseDate("2024-02-29");
        assertEquals("2024-02-29", date.formatDate());
    }

    @Test
    public void validityFollowsTheCalendar() {
        assertTrue(DateUtils.isValid(new TimeData(2024, 2, 29, 23, 59, 59)));
        // 2023 is not a leap year, so 29 February is invalid.
        assertFalse(DateUtils.isValid(new TimeData(2023, 2, 29, 0, 0, 0)));
        assertFalse(DateUtils.isValid(new TimeData(2024, 13, 1, 0, 0, 0)));
        // Hour 24 is rejected.
        assertFalse(DateUtils.isValidDateTime("2024-01-01 24:00:00"));
        assertTrue(DateUtils.isValidMinuteTime(new TimeData(2024, 1, 31, 7, 5).formatDateWithMinutes()));
        // A plain "yyyy-MM-dd HH:mm" text fails, so formatDateWithMinutes must produce a different
        // form.
        assertFalse(DateUtils.isValidMinuteTime("2024-01-31 07:05"));
    }
}
