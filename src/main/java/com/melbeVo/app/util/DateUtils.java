/*
 * Formatting and parsing helpers for dates, times and durations. Most methods take or return Unix
 * timestamps in seconds: they multiply by 1000 before building a Date and divide by 1000 after
 * parsing, while toDate alone takes milliseconds. Each call builds its own SimpleDateFormat,
 * mostly with the default locale and time zone, so results follow the device settings. The parse
 * methods that return long print the exception and return -1 on bad input.
 */
package com.melbeVo.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    static {
        /*
         * 生肖列表
         */
        String[] zodiac = {"猴", "鸡", "狗", "猪",  "鼠", "牛", "虎", "兔", "龙", "蛇", "马",  "羊" };
    }

    /**
     * 格式化日期。
     *
     * @param date 待格式化的日期。
     * @return 指定日期的文本表示形式。
     */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(date);
    }

    public static String formatDateTime(Date date) {
        // Fixed to Locale.CHINA, so the output does not follow the device locale, unlike
        // formatDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(date);
    }

    public static String formatWeekday(Date date) {
        // Gives the full weekday name in the device language.
        SimpleDateFormat dateDormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        return dateDormat.format(date);
    }

    public static Date toDate(long timestamp) {
        return new Date(timestamp);
    }

    /**
     * 获取年
     *
     * @param stamp 时间戳（秒）
     */
    public static int getYear(long stamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        // Seconds are scaled to milliseconds, and the year comes from the default time zone. So a
        // timestamp near a year boundary can give different years on devices in different zones.
        String date = simpleDateFormat.format(new Date(stamp * 1000));
        return Integer.parseInt(date);
    }

    /**
     * 获取月份
     *
     * @param stamp 时间戳（秒）
     */
    public static int getMonth(long stamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM", Locale.getDefault());
        String date = simpleDateFormat.format(new Date(stamp * 1000));
        return Integer.parseInt(date);
    }

    /**
     * 获取日
     *
     * @param date 时间戳（秒）
     */
    public static int getDayOfMonth(long date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd", Locale.getDefault());
        String d = simpleDateFormat.format(new Date(date * 1000));
        return Integer.parseInt(d);
    }

    public static Date parseDateWithPattern(String date, String pattern) {
        // A failed parse yields -1, so the result is then the Date one second before the epoch
        // (-1000 ms).
        return new Date(parseDateTime(date, pattern) * 1000L);
    }

    public static long parseDate(String date) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Parsing uses the default time zone, so the same text gives different second counts
            // in different zones; milliseconds are dropped by the division.
            return simpleDateFormat.parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static long parseDateTime(String date, String pattern) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            return simpleDateFormat.parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static long parseFullDateTime(String date) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            return simpleDateFormat.parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String addDaysFromToday(int days, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date now = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        // Days are added through the day-of-month field. Calendar is lenient by default, so
        // overflow rolls over: the last day of a month plus 1 becomes the first of the next month,
        // and negative days move backwards.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + days);
        now = null;
        try {
            // Formatting and then parsing with the same pattern drops every field the pattern
            // lacks, such as the time of day for "yyyy-MM-dd", before the value is formatted
            // again.
            now = simpleDateFormat.parse(simpleDateFormat.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return simpleDateFormat.format(now);
    }

    public static String addDaysFromDate(int days, String date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar c = Calendar.getInstance();
        // The input text is parsed with the same pattern, so date must match it.
        c.setTime(parseDateWithPattern(date, pattern));
        c.set(Calendar.DATE, c.get(Calendar.DATE) + days);
        Date now = null;
        try {
            now = simpleDateFormat.parse(simpleDateFormat.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return simpleDateFormat.format(now);
    }

    /**
     * Renders seconds as zero-padded "HH:MM:SS". For example, 75 gives minute 1 and second 15, so
     * "00:01:15"; 3725 gives hour 1, minute (3725 - 3600) / 60 = 2 and second 5, so "01:02:05".
     */
    public static String formatDuration(int duration) {
        if (duration < 10) {
            return "00:00:0" + duration;
        } else if (duration < 60) {
            return "00:00:" + duration;
        } else if (duration < 3600) {
            int minute = duration / 60;
            int second = duration - minute * 60;
            if (minute < 10) {
                if (second < 10) {
                    return "00:0" + minute + ":0" + second;
                } else {
                    return "00:0" + minute + ":" + second;
                }
            } else {
                if (second < 10) {
                    return "00:" + minute + ":0" + second;
                } else {
                    return "00:" + minute + ":" + second;
                }
            }
        } else {
            int hour = duration / 3600;
            int minute = (duration - hour * 3600) / 60;
            int second = duration - hour * 3600 - minute * 60;
            if (hour < 10) {
                if (minute < 10) {
                    if (second < 10) {
                        return "0" + hour + ":0" + minute + ":0" + second;
                    } else {
                        return "0" + hour + ":0" + minute + ":" + second;
                    }
                } else {
                    if (second < 10) {
                        return "0" + hour + ":" + minute + ":0" + second;
                    } else {
                        return "0" + hour + ":" + minute + ":" + second;
                    }
                }
            } else {
                // Hours of 10 or more are printed without padding or limit, e.g. 360000 →
                // "100:00:00".
                if (minute < 10) {
                    if (second < 10) {
                        return hour + ":0" + minute + ":0" + second;
                    } else {
                        return hour + ":0" + minute + ":" + second;
                    }
                } else {
                    if (second < 10) {
                        return hour + ":" + minute + ":0" + second;
                    } else {
                        return hour + ":" + minute + ":" + second;
                    }
                }
            }
        }
    }

    public static String formatTimestamp(long timeStamp, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // timeStamp is in seconds and is scaled to milliseconds before formatting.
        Date date = toDate(timeStamp * 1000);
        return dateFormat.format(date);
    }
}
