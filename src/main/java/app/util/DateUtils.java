package app.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.device.data.TimeData;

/**
 * Date helpers of the watch SDK. Dates are "yyyy-MM-dd" strings in the default time zone.
 */
public class DateUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static String today() {
        return getDateByOffset(0);
    }

    /** The date dayOffset days from today; -1 is yesterday. */
    public static String getDateByOffset(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return format("yyyy-MM-dd").format(calendar.getTime());
    }

    public static TimeData parseDate(String date) {
        String[] parts = date.split("-");
        return new TimeData(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    /** Days from one date to the other (to - from); 0 when either is no date. */
    public static int daysBetween(String from, String to) {
        Date start = parse("yyyy-MM-dd", from);
        Date end = parse("yyyy-MM-dd", to);
        if (start == null || end == null) {
            return 0;
        }
        return (int) Math.round((end.getTime() - start.getTime()) / (double) DAY_MILLIS);
    }

    /** Whether the date and time hold a real calendar moment (no 13th month, no Feb 30, no 25 o'clock). */
    public static boolean isValid(TimeData timeData) {
        return isValidDateTime(timeData.formatDateTimeWithSeconds());
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static boolean isValidDateTime(String dateTime) {
        return parse("yyyy-MM-dd HH:mm:ss", dateTime) != null;
    }

    /** "yyyy-MM-dd-HH:mm", as TimeData.formatDateWithMinutes writes it. */
    public static boolean isValidMinuteTime(String dateTime) {
        return parse("yyyy-MM-dd-HH:mm", dateTime) != null;
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format;
    }

    private static Date parse(String pattern, String text) {
        if (text == null) {
            return null;
        }
        ParsePosition position = new ParsePosition(0);
        Date date = format(pattern).parse(text, position);
        return position.getIndex() == text.length() ? date : null;
    }
}
