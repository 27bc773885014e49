package com.melbeVo.app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Unit conversions and display formats (km/mile, cm/feet-inch, kg/lb, pace, speed), the decoding
 * of big-endian values in watch packets, and the option lists of the reminder screens.
 */
public class UnitConverter {

    private static final double MILES_PER_KM = 0.621371;
    private static final double CM_PER_INCH = 2.54;
    private static final double LB_PER_KG = 2.2046226;

    /** Whether the phone shows the time in 24-hour form. */
    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /** Seconds timestamp of a "yyyy-MM-dd HH:mm:ss" text plus the given minutes. */
    public static long addMinutes(String dateTime, int minutes) {
        return DateUtils.parseFullDateTime(dateTime) + minutes * 60L;
    }

    /** The eight bits of a byte, highest first, e.g. 0x41 gives "01000001". */
    public static String byteToBinary(byte value) {
        StringBuilder builder = new StringBuilder();
        for (int i = 7; i >= 0; i--) {
            builder.append((value >> i) & 1);
        }
        return builder.toString();
    }

    /** The reverse of byteToBinary; a 7-character cycle fills the seven highest bits. */
    public static byte cycleToByte(String cycle) {
        StringBuilder bits = new StringBuilder(cycle == null ? "" : cycle);
        while (bits.length() < 8) {
            bits.append('0');
        }
        return (byte) Integer.parseInt(bits.substring(0, 8), 2);
    }

    public static int bytesToInt(byte[] bytes) {
        return readInt(bytes, 0);
    }

    /** Four bytes from offset, highest first. */
    public static int readInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }

    /** A four-byte IEEE float from offset, highest byte first. */
    public static float readFloat(byte[] bytes, int offset) {
        return Float.intBitsToFloat(readInt(bytes, offset));
    }

    public static double readDouble(byte[] bytes, int offset) {
        return readFloat(bytes, offset);
    }

    /** Pace in seconds per kilometre from seconds and metres; 0 without distance. */
    public static int calculatePace(long seconds, double meters) {
        return meters > 0 ? (int) (seconds * 1000 / meters) : 0;
    }

    /** Speed in metres per second; 0 without time. */
    public static double calculateSpeed(double meters, int seconds) {
        return seconds > 0 ? meters / seconds : 0;
    }

    /** Seconds per kilometre as minutes'seconds", e.g. 330 gives 5'30". */
    public static String formatPace(int pace) {
        return String.format(Locale.getDefault(), "%d'%02d\"", pace / 60, pace % 60);
    }

    /** Centimetres as {feet, inches}. */
    public static int[] cmToFeetInch(int cm) {
        int inches = (int) Math.round(cm / CM_PER_INCH);
        return new int[]{inches / 12, inches % 12};
    }

    public static int feetInchToCm(int feet, int inch) {
        return (int) Math.round((feet * 12 + inch) * CM_PER_INCH);
    }

    public static String formatFeetInch(int feet, int inch) {
        return feet + "'" + inch + "\"";
    }

    public static float kgToLb(float kg) {
        return (float) round(kg * LB_PER_KG, 1);
    }

    public static float lbToKg(float lb) {
        return (float) round(lb / LB_PER_KG, 1);
    }

    public static String formatDecimal(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** Rounds half up to the given decimals; kilometres and other metric values are shown so. */
    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** Kilometres as miles, rounded to the given decimals. */
    public static double kmToMile(double km, int scale) {
        return round(km * MILES_PER_KM, scale);
    }

    /** "HH:00" for every hour of the day, with "HH:30" between them when halfHours is set. */
    public static List<String> getTimeList(boolean halfHours) {
        List<String> list = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            list.add(String.format(Locale.getDefault(), "%02d:00", hour));
            if (halfHours) {
                list.add(String.format(Locale.getDefault(), "%02d:30", hour));
            }
        }
        return list;
    }

    /** Sedentary durations in minutes. */
    public static List<String> getSitTimeList() {
        return range(30, 180, 30);
    }

    /** Reminder intervals in minutes; they hold the screens' defaults, 100 (sedentary) and 30 (water). */
    public static List<String> getIntervalList() {
        return range(10, 240, 10);
    }

    /** Heart-rate measuring intervals in minutes. */
    public static List<String> getHeartIntervalList() {
        return range(10, 60, 10);
    }

    /** Step thresholds below which a sedentary period counts. */
    public static List<String> getSitSteps() {
        return range(100, 1000, 100);
    }

    private static List<String> range(int from, int to, int step) {
        List<String> list = new ArrayList<>();
        for (int value = from; value <= to; value += step) {
            list.add(String.valueOf(value));
        }
        return list;
    }

    /** Whether this app may read notifications (the notification listener is enabled). */
    public static boolean isNotificationAccessEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return !TextUtils.isEmpty(listeners) && listeners.contains(context.getPackageName());
    }

    /** The contact name saved for a phone number, or "" when there is none. */
    public static String queryContactName(Context context, String number) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return "";
    }
}
