/*
 * Drives the step, sleep, heart-rate, blood-pressure and oxygen detail activities under
 * Robolectric against records written through HealthDataStore. For each screen it checks the
 * headline value, the list or chart, and how both change when another day is picked. Before each
 * test, syncTwoDays stores today with shift 0 and yesterday with shift 1, so a value that differs
 * by one tells which day is on screen, while the day two back holds nothing. open builds and
 * settles a screen, and text and items read it. pick goes through the toolbar to CalendarActivity,
 * where tapDay turns a date into a touch on the month grid and touch builds the events, then hands
 * the calendar's result back.
 */
package com.melbeVo.app.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.melbeVo.app.R;
import com.melbeVo.app.bean.BloodData;
import com.melbeVo.app.bean.BloodDetailData;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.HeartDetailData;
import com.melbeVo.app.bean.OxygenData;
import com.melbeVo.app.bean.OxygenDetailData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.SleepDetailData;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.bean.StepDetailData;
import com.melbeVo.app.db.SleepDataDao;
import com.melbeVo.app.repository.impl.HealthDataStore;
import com.melbeVo.app.util.DatabaseManager;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.widgets.ColumnHistogramView;
import com.melbeVo.app.widgets.ColumnRingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The health detail screens as a user opens them from Today: each shows today's synced values and
 * its chart, and the day picked in its calendar (yesterday, and a day without data).
 */
@RunWith(RobolectricTestRunner.class)
public class HealthDetailScreensTest {
    /**
     * The same device address goes into every record, every record key and the "mac" preference,
     * so the stored records and the preference name one device.
     */
    static final String MAC = "AA:BB:CC:DD:EE:01";
    static final int MID = 0;

    /**
     * Dates are kept as yyyy-MM-dd strings because both DateUtils.parseDate and pick take them in
     * that form.
     */
    private final String today = DateUtils.addDaysFromToday(0, "yyyy-MM-dd");
    private final String yesterday = DateUtils.addDaysFromToday(-1, "yyyy-MM-dd");
    /**
     * Two days back is never synced, so picking it shows each screen's no-data state ("--" and
     * hidden lists or charts).
     */
    private final String emptyDay = DateUtils.addDaysFromToday(-2, "yyyy-MM-dd");

    @Before
    public void syncTwoDays() {
        // Turns every io() scheduler into a trampoline, so Rx work started by the store and the
        // screens runs at once on the calling thread and its results are in place before the next
        // assertion.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The preference is written before syncing, so it is already set when the stores run and
        // when the screens open.
        SpUtils.putPreference(RuntimeEnvironment.getApplication(), "mac", MAC);
        syncDay(RuntimeEnvironment.getApplication(), today, 0);
        syncDay(RuntimeEnvironment.getApplication(), yesterday, 1);
    }

    /** Puts a day as the watch sync stores it; shift makes each day's values its own. */
    static void syncDay(android.content.Context context, String date, int shift) {
        // Each record goes through its normalize method rather than straight into the DAO, the
        // same path the description gives for the watch sync.
        HealthDataStore store = new HealthDataStore(context);
        long day = DateUtils.parseDate(date);
        // With MID 0, the key is the day's timestamp in seconds, the MAC and 0 joined by
        // underscores; details point at their parent through this key.
        String key = day + "_" + MAC + "_" + MID;
        // Today's total is 6000 and yesterday's 6001, the values the step test reads. The two
        // details, at 08:00 and 09:00 of the day (seconds from midnight), become the two list
        // rows.
        StepData step = new StepData(null, day, MID, MAC, 6000 + shift, 210.5, 4.2, key, 4);
        step.setStepDetails(new ArrayList<>(Arrays.asList(new StepDetailData(null, key, day + 8 * 3600, 16, 2500, 90, 1.7),
                new StepDetailData(null, key, day + 9 * 3600, 18, 3500 + shift, 120, 2.5))));
        store.normalizeStep(step);
        // Shift adds 60 s to two durations, so yesterday reads one minute longer: 27000 s is 7 h
        // 30 min, the "7" and "30" shown for today, and 27060 s gives "31".
        SleepData sleep = new SleepData(null, MID, MAC, day, "23:00", 7200, 18000, 1800 + 60 * shift, "07:30", 1, 27000 + 60 * shift, key);
        // The stages run from 23:00 the evening before (day - 3600) for 10800 s, then from 02:00
        // for 7200 s, so the night has stage data to chart.
        sleep.setSleepDetails(new ArrayList<>(Arrays.asList(new SleepDetailData(null, key, day - 3600, 2, day + 7200, 10800),
                new SleepDetailData(null, key, day + 7200, 1, day + 14400, 7200))));
        store.normalizeSleep(sleep);
        // The last of the three hourly readings (01:00, 02:00, 03:00) is 70 + shift, the value the
        // heart screen shows: 70 today and 71 yesterday.
        HeartData heart = new HeartData(null, MID, key, MAC, day, 72, 96, 58, 70 + shift);
        heart.setHeartDetails(new ArrayList<>(Arrays.asList(new HeartDetailData(null, key, day + 3600, 58),
                new HeartDetailData(null, key, day + 7200, 96), new HeartDetailData(null, key, day + 10800, 70 + shift))));
        store.normalizeHeart(heart);
        // Systolic 120 + shift over diastolic 80 gives "120/80" today and "121/80" yesterday. The
        // two readings sit 10 and 20 minutes after midnight.
        BloodData blood = new BloodData(null, MID, key, MAC, day, 120 + shift, 80);
        blood.setBloodDetails(new ArrayList<>(Arrays.asList(new BloodDetailData(null, key, day + 600, 118, 78),
                new BloodDetailData(null, key, day + 1200, 122 + 2 * shift, 82))));
        store.normalizeBlood(blood);
        // Here shift is subtracted, so the oxygen value shown falls from 97 today to 96 yesterday.
        OxygenData oxygen = new OxygenData(null, MID, key, MAC, day, 99, 95, 97 - shift);
        oxygen.setOxygenDetailDataList(new ArrayList<>(Arrays.asList(new OxygenDetailData(null, key, day + 600, 95),
                new OxygenDetailData(null, key, day + 1200, 99 - 2 * shift))));
        store.normalizeOxygen(oxygen);
    }

    @Test
    public void stepsShowTheDayItsHoursAndWeekChart() {
        // The screen opens on today, so every first assertion reads the shift-0 values.
        Activity screen = open(StepDetailActivity.class);
        assertEquals("6000", text(screen, R.id.item_step));
        assertEquals(2, items(screen, R.id.detail_step_recyclerView));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_step_histogram_view).getVisibility());
        // today's bar, the week's last, stands under today's label
        List<ColumnHistogramView.DataPoint> bars = ReflectionHelpers.getField(screen.findViewById(R.id.detail_step_histogram_view), "firstData");
        List<String> labels = ReflectionHelpers.getField(screen.findViewById(R.id.detail_step_histogram_view), "xLabels");
        // xLabels is indexed by the last bar's time field. The label found that way must equal
        // today's three-letter English weekday, for example "Tue" on a Tuesday.
        assertEquals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date()), labels.get(bars.get(bars.size() - 1).getTime()));
        // the last seven days as rings, today's last
        List<ColumnRingView.ValueBean> rings = ReflectionHelpers.getField(screen.findViewById(R.id.detail_step_ring_view), "values");
        assertEquals(7, rings.size());
        // Index 6 is the seventh and last ring, and holds today's 6000 steps.
        assertEquals(6000, rings.get(6).getData());
        // Each pick replaces the shown day on the same activity, so the checks that follow also
        // test that earlier values are cleared.
        pick(screen, yesterday);
        assertEquals("6001", text(screen, R.id.item_step));
        // After the empty day, the list layout is gone as well as the value, not just the value
        // reset to "--".
        pick(screen, emptyDay);
        assertEquals("--", text(screen, R.id.item_step));
        assertEquals(View.GONE, screen.findViewById(R.id.detail_step_list_layout).getVisibility());
    }

    @Test
    public void sleepShowsTheNightAndItsStages() {
        Activity screen = open(SleepDetailActivity.class);
        // Hours and minutes sit in separate views: 7 and 30 from today's 27000 s.
        assertEquals("7", text(screen, R.id.item_sleep_hour));
        assertEquals("30", text(screen, R.id.item_sleep_minute));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sleep_chart_view).getVisibility());
        pick(screen, yesterday);
        // Yesterday's 27060 s changes only the minutes, to 31.
        assertEquals("31", text(screen, R.id.item_sleep_minute));
        pick(screen, emptyDay);
        assertEquals("--", text(screen, R.id.item_sleep_hour));
        assertEquals(View.GONE, screen.findViewById(R.id.sleep_chart_view).getVisibility());
    }

    @Test
    public void aNightWithoutStagesHidesTheStagesOfTheNightShownBefore() {
        // Three days back gets a night with totals but an empty stage list, kept apart from the
        // three days set up by syncTwoDays.
        String noStages = DateUtils.addDaysFromToday(-3, "yyyy-MM-dd");
        long day = DateUtils.parseDate(noStages);
        SleepData sleep = new SleepData(null, MID, MAC, day, "23:00", 7200, 18000, 1800, "07:30", 1, 27000, day + "_" + MAC + "_" + MID);
        // An empty list, not null, so the record is stored with no details at all.
        sleep.setSleepDetails(new ArrayList<>());
        new HealthDataStore(RuntimeEnvironment.getApplication()).normalizeSleep(sleep);
        Activity screen = open(SleepDetailActivity.class);
        // Today has stages, so the deep-stage title is shown first. The test then checks that it
        // is hidden, not left over, once the stageless night is picked.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_sleep_title_deep).getVisibility());
        pick(screen, noStages);
        assertEquals(View.GONE, screen.findViewById(R.id.detail_sleep_title_deep).getVisibility());
    }

    @Test
    public void sleepQualityMarkerOfADayPickedAfterAnEmptyOneStandsAtItsQuality() {
        // Deleting today's sleep row makes the screen open on an empty day, so yesterday is the
        // first night drawn after an empty one.
        DatabaseManager.getInstance().getSession().getSleepDataDao().queryBuilder()
                .where(SleepDataDao.Properties.Timestamp.eq(DateUtils.parseDate(today))).buildDelete().executeDeleteWithoutDetachingEntities();
        Activity screen = open(SleepDetailActivity.class);
        pick(screen, yesterday);
        // 83 is the quality the screen shows for yesterday's stored night.
        assertEquals("83", text(screen, R.id.sleep_quality_number));
        View bar = screen.findViewById(R.id.item_sleep_progress_view);
        float pixelsPerUnit = ReflectionHelpers.getField(bar, "pixelsPerUnit");
        // The marker sits at 83% of the bar's width only if pixelsPerUnit equals width / 100; a
        // one-pixel tolerance absorbs float rounding.
        assertEquals(bar.getWidth() * 0.83f, 83 * pixelsPerUnit, 1f);
    }

    @Test
    public void heartRateShowsTheDayAndItsReadings() {
        Activity screen = open(HeartDetailActivity.class);
        assertEquals("70", text(screen, R.id.item_heart));
        assertEquals(3, items(screen, R.id.detail_heart_recyclerView));
        pick(screen, yesterday);
        assertEquals("71", text(screen, R.id.item_heart));
        pick(screen, emptyDay);
        assertEquals("--", text(screen, R.id.item_heart));
        assertEquals(View.GONE, screen.findViewById(R.id.detail_heart_list_layout).getVisibility());
    }

    @Test
    public void bloodPressureShowsTheDayAndItsReadings() {
        Activity screen = open(BloodDetailActivity.class);
        assertEquals("120/80", text(screen, R.id.detail_blood_title_item_blood));
        assertEquals(2, items(screen, R.id.detail_blood_recyclerView));
        pick(screen, yesterday);
        assertEquals("121/80", text(screen, R.id.detail_blood_title_item_blood));
        pick(screen, emptyDay);
        assertEquals("--", text(screen, R.id.detail_blood_title_item_blood));
        assertEquals(View.GONE, screen.findViewById(R.id.detail_blood_list_layout).getVisibility());
    }

    @Test
    public void oxygenShowsTheDayAndItsReadings() {
        Activity screen = open(OxygenDetailActivity.class);
        assertEquals("97", text(screen, R.id.detail_oxygen_title_item));
        assertEquals(2, items(screen, R.id.detail_oxygen_recyclerView));
        pick(screen, yesterday);
        assertEquals("96", text(screen, R.id.detail_oxygen_title_item));
        pick(screen, emptyDay);
        assertEquals("--", text(screen, R.id.detail_oxygen_title_item));
        assertEquals(View.GONE, screen.findViewById(R.id.detail_oxygen_list_layout).getVisibility());
    }

    static <T extends Activity> T open(Class<T> type) {
        // the window gets its focus once shown, as on a device
        T screen = Robolectric.buildActivity(type).setup().windowFocusChanged(true).get();
        // Runs tasks posted to the main looper during setup, so values set after the first layout
        // are in place before any read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int items(Activity screen, int id) {
        return ((RecyclerView) screen.findViewById(id)).getAdapter().getItemCount();
    }

    /** Taps the toolbar's calendar button, then the day in the calendar, and hands the result back. */
    static void pick(Activity screen, String date) {
        // The calendar is started for a result, so the intent has to be taken from the shadow's
        // started-for-result queue.
        screen.findViewById(R.id.toolbar_right).performClick();
        // The calendar is built from the very intent the detail screen sent, so any extras it
        // carries, such as the shown day, reach it.
        Intent toCalendar = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity calendarScreen = Robolectric.buildActivity(CalendarActivity.class, toCalendar).setup().get();
        tapDay(calendarScreen.findViewById(R.id.calendarView), date);
        // The calendar must finish by itself after the tap; otherwise there is no result to hand
        // back.
        assertEquals(true, calendarScreen.isFinishing());
        // Robolectric does not deliver results between activities it builds separately, so the
        // calendar's code and data are fed to the detail screen's onActivityResult by hand, then
        // the looper is drained for any follow-up work.
        shadowOf(screen).receiveResult(toCalendar, shadowOf(calendarScreen).getResultCode(), shadowOf(calendarScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The month grid starts on the Sunday on or before the 1st, 7 days by 6 weeks. */
    static void tapDay(View calendar, String date) {
        // The first child of the calendar view is taken as the month view that receives the
        // touches.
        View month = ((ViewGroup) calendar).getChildAt(0);
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(DateUtils.parseDate(date) * 1000);
        // Only the month is compared. A date in another month means swiping right, from x 300 to
        // 600 within 40 ms, to page back one month; with picks at most three days back, this
        // happens only on the first days of a month.
        if (target.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            // These three events use times 0, 20 and 40, below 100, so touch gives them one shared
            // down time and they form one gesture, separate from the tap that follows.
            touch(month, MotionEvent.ACTION_DOWN, 300, 10, 0);
            touch(month, MotionEvent.ACTION_MOVE, 600, 10, 20);
            touch(month, MotionEvent.ACTION_UP, 600, 10, 40);
        }
        Calendar first = (Calendar) target.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Example: if the 1st falls on a Wednesday (DAY_OF_WEEK 4, SUNDAY 1), the offset is 3, so
        // the 10th is cell 3 + 10 - 1 = 12, that is column 5 of row 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + target.get(Calendar.DAY_OF_MONTH) - 1;
        // The width is divided by 7 in int arithmetic before scaling. With a width of 700, cell 12
        // gives x = 5.5 * 100 = 550, and with a height of 600, y = 1.5 * 100 = 150.
        float x = (cell % 7 + 0.5f) * (month.getWidth() / 7);
        float y = (cell / 7 + 0.5f) * (month.getHeight() / 6);
        touch(month, MotionEvent.ACTION_DOWN, x, y, 100);
        touch(month, MotionEvent.ACTION_UP, x, y, 150);
    }

    private static void touch(View view, int action, float x, float y, long at) {
        // Events with at below 100 share down time now and events at 100 or later share now + 100,
        // so the swipe and the tap each keep their own down time while event times still rise.
        long down = SystemClock.uptimeMillis() + (at < 100 ? 0 : 100);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis() + at, action, x, y, 0));
    }
}
