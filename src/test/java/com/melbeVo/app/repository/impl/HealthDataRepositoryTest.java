/*
 * Runs the app's health-record storage under Robolectric. Most tests write days of step, sleep,
 * heart, blood-pressure, oxygen, ECG, sport or alarm data through one component, read them back
 * through another, and assert on totals, detail counts and detail order. setUp builds the state
 * every test shares: it initialises logging, the HTTP client and the database, stores the watch
 * MAC and member id as preferences, and works out the day's start value and its record key once.
 * The step, sleep, heart, blood and oxygen rows built here all carry that key. Two tests call
 * DatabaseManager.init again between writing and reading.
 */
package com.melbeVo.app.repository.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.elvishew.xlog.XLog;
import com.melbeVo.app.api.RetrofitClient;
import com.melbeVo.app.bean.AlarmClockData;
import com.melbeVo.app.bean.BloodData;
import com.melbeVo.app.bean.BloodDetailData;
import com.melbeVo.app.bean.EcgData;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.HeartDetailData;
import com.melbeVo.app.bean.OxygenData;
import com.melbeVo.app.bean.OxygenDetailData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.SleepDetailData;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.bean.StepDetailData;
import com.melbeVo.app.contract.AlarmClockView;
import com.melbeVo.app.mvp.presenter.AlarmPresenter;
import com.melbeVo.app.util.DatabaseManager;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The health data jobs as the screens' models run them: the watch sync stores a day with its
 * details (HealthDataStore), the detail screens read it back by day.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthDataRepositoryTest {
    /**
     * The same MAC and MID go both into the preferences in setUp and into each record the tests
     * build.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:FF";
    private static final int MID = 7;
    /**
     * DAY is the date string the read methods take; the field day holds the same date parsed by
     * DateUtils.
     */
    private static final String DAY = "2026-03-02";

    private Application app;
    private HealthDataStore sync;
    /**
     * Detail times are offsets from day in steps of 3600 per hour, for example hour 2 at day +
     * 7200.
     */
    private long day;
    /**
     * Joins the parsed day, MAC and MID with underscores, giving the parsed number followed by
     * "_AA:BB:CC:DD:EE:FF_7".
     */
    private String key;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        XLog.init();
        RetrofitClient.init(app);
        DatabaseManager.init(app);
        // The preferences are written before any store or repository is constructed, so they are
        // already in place when one is created.
        SpUtils.putPreference(app, "mac", MAC);
        SpUtils.putPreference(app, "mid", MID);
        sync = new HealthDataStore(app);
        day = DateUtils.parseDate(DAY);
        key = day + "_" + MAC + "_" + MID;
    }

    /**
     * Builds the test day's step summary with the given total. The details are wrapped in an
     * ArrayList so the list can grow, unlike the fixed-size view Arrays.asList returns.
     */
    private StepData stepDay(int total, StepDetailData... details) {
        StepData step = new StepData(null, day, MID, MAC, total, 12.5, 0.8, key, 4);
        step.setStepDetails(new ArrayList<>(Arrays.asList(details)));
        return step;
    }

    @Test
    public void stepDayWithDetailsIsReadBackByDayAndMergedOnResync() {
        // First sync: hour 1 with 100 steps and hour 2 with 200, day total 300.
        sync.normalizeStep(stepDay(300, new StepDetailData(null, key, day + 3600, 1, 100, 4, 0.07),
                new StepDetailData(null, key, day + 7200, 2, 200, 8, 0.14)));
        // a later sync of the same day updates hour 2 and adds hour 3
        sync.normalizeStep(stepDay(650, new StepDetailData(null, key, day + 7200, 2, 250, 10, 0.18),
                new StepDetailData(null, key, day + 10800, 3, 300, 12, 0.21)));

        DefaultRepository model = new DefaultRepository(app);
        // blockingFirst waits for the first list the Observable emits, so the read has finished
        // before the assertions run.
        List<StepData> days = model.fetchStepRecords(DAY).blockingFirst();
        assertEquals(1, days.size());
        // After the second sync the day holds the later summary's total of 650, and the assertion
        // above expects still a single day row.
        assertEquals(650, days.get(0).getTotalStep());
        // The assertions use the result of saveStepData, which is given the day read back and
        // returns it with its details.
        List<StepDetailData> details = model.saveStepData(days.get(0)).getStepDetails();
        assertEquals(3, details.size());
        // Three details remain after the merge: hour 1 (100), hour 2 (250, replacing 200) and hour
        // 3 (300). Index 0 holds hour 3 and index 1 holds hour 2, so the details come back latest
        // first.
        assertEquals(300, details.get(0).getRealStep());
        assertEquals(250, details.get(1).getRealStep());
        // The 03-01 to 03-07 range contains 03-02. Both syncs merged into one row, so the range
        // yields one day.
        assertEquals(1, model.fetchStepRecordsInRange("2026-03-01", "2026-03-07").blockingFirst().size());
    }

    @Test
    public void sleepDayWithDetailsIsReadBackInTimeOrder() {
        SleepData sleep = new SleepData(null, MID, MAC, day, "23:10", 120, 200, 20, "06:50", 2, 340, key);
        // The second detail starts at day - 3000, before the day's own start, while it is given
        // after the one starting at day + 3600.
        sleep.setSleepDetails(Arrays.asList(new SleepDetailData(null, key, day + 3600, 1, day + 7200, 3600),
                new SleepDetailData(null, key, day - 3000, 2, day + 3600, 6600)));
        sync.normalizeSleep(sleep);

        LogStore model = new LogStore(app);
        List<SleepData> days = model.fetchSleepRecords(DAY).blockingFirst();
        assertEquals(340, days.get(0).getTotalSleepDuration());
        List<SleepDetailData> details = model.saveSleepData(days.get(0)).getSleepDetails();
        // Index 0 holds day - 3000, so sleep details come back earliest first. This is the reverse
        // of the step, blood and oxygen details in the other tests.
        assertEquals(day - 3000, details.get(0).getBeginTime());
        assertEquals(2, details.size());
        // The range ends on DAY itself and still finds that day's row.
        assertEquals(1, model.fetchSleepRecordsInRange("2026-02-24", DAY).blockingFirst().size());
    }

    @Test
    public void heartDayLoadsItsDetailsThroughTheAttachedSession() {
        HeartData heart = new HeartData(null, MID, key, MAC, day, 70, 90, 60, 72);
        heart.setHeartDetails(Arrays.asList(new HeartDetailData(null, key, day + 60, 60),
                new HeartDetailData(null, key, day + 120, 90)));
        sync.normalizeHeart(heart);
        // the next sync of the day: a new reading, and max/min/average are worked out again
        HeartData later = new HeartData(null, MID, key, MAC, day, 0, 0, 0, 120);
        later.setHeartDetails(new ArrayList<>(Arrays.asList(new HeartDetailData(null, key, day + 180, 120))));
        sync.normalizeHeart(later);
        // The read below therefore cannot be served by objects left over from the writes.
        DatabaseManager.init(app); // a new session, as after a restart: nothing cached

        List<HeartData> days = new SettingsRepositoryImpl(app).fetchHeartRecords(DAY).blockingFirst();
        assertEquals(1, days.size());
        assertEquals(3, days.get(0).getHeartDetails().size());
        // The details hold 60, 90 and 120. That gives a max of 120 and a min of 60, and an average
        // of 90, since (60 + 90 + 120) / 3 = 90. The first summary's 70, 90, 60 are replaced.
        assertEquals(Arrays.asList(120, 60, 90), Arrays.asList(days.get(0).getMaxHeart(), days.get(0).getMinHeart(),
                days.get(0).getAvgHeart()));
    }

    @Test
    public void bloodPressureAndOxygenDaysWithDetails() {
        BloodData blood = new BloodData(null, MID, key, MAC, day, 120, 80);
        blood.setBloodDetails(Arrays.asList(new BloodDetailData(null, key, day + 600, 118, 78),
                new BloodDetailData(null, key, day + 1200, 122, 82)));
        sync.normalizeBlood(blood);
        DeviceRepositoryImpl bloodModel = new DeviceRepositoryImpl(app);
        BloodData storedBlood = bloodModel.saveBloodData(bloodModel.fetchBloodRecords(DAY).blockingFirst().get(0));
        // 122 belongs to the reading at day + 1200, the later one, so blood details come back
        // latest first.
        assertEquals(122, storedBlood.getBloodDetails().get(0).getSBP());
        assertEquals(2, storedBlood.getBloodDetails().size());

        OxygenData oxygen = new OxygenData(null, MID, key, MAC, day, 99, 95, 97);
        oxygen.setOxygenDetailDataList(Arrays.asList(new OxygenDetailData(null, key, day + 600, 95),
                new OxygenDetailData(null, key, day + 1200, 99)));
        sync.normalizeOxygen(oxygen);
        SettingsStore oxygenModel = new SettingsStore(app);
        OxygenData storedOxygen = oxygenModel.saveOxygenData(oxygenModel.fetchOxygenRecords(DAY).blockingFirst().get(0));
        // The oxygen details follow the same order: 99 (day + 1200) comes before 95 (day + 600).
        assertEquals(Arrays.asList(99, 95), Arrays.asList(storedOxygen.getOxygenDetailDataList().get(0).getOxygen(),
                storedOxygen.getOxygenDetailDataList().get(1).getOxygen()));
    }

    @Test
    public void ecgRecordIsSavedAndFoundByItsTimeAndDay() {
        EcgRepositoryImpl model = new EcgRepositoryImpl(app);
        // The record's time is day + 3600, and its date string points at the same hour of DAY. It
        // is then looked up both by that time and by the day string.
        model.saveEcgRecord(new EcgData(null, MID, MAC, day + 3600, DAY + " 01:00:00", 72, 16, 40, 380,
                250, 125, 1, 30, 0, "1,2,3", "1,2", "r", "d", "a"));
        assertEquals(72, model.fetchEcgRecordById(day + 3600).blockingFirst().getAvgHeart());
        assertEquals(1, model.fetchEcgRecords(DAY).blockingFirst().size());
    }

    @Test
    public void sportRecordKeepsItsTrackAndIsReplacedWhenSavedAgain() {
        SportDetailRepository model = new SportDetailRepository(app);
        // Both saves below use this start, eight hours into the day.
        long start = day + 8 * 3600;
        // Calling blockingFirst makes each save run to completion before the next one starts.
        model.fetchSportDetail(sport(start, 1000, "31.1|121.1")).blockingFirst();
        model.fetchSportDetail(sport(start, 2500, "31.1|121.1,31.2|121.2")).blockingFirst();

        List<SportDetailData> found = new SportDetailByTimeStore(app).fetchSportRecordPage(start, MAC).blockingFirst();
        // Only one record has this start and MAC after two saves, and it has the second save's
        // distance and track. The full list also has one entry, so saving the same start again
        // replaces the first record instead of adding a second.
        assertEquals(1, found.size());
        assertEquals(2500, found.get(0).getDistance(), 0);
        assertEquals("31.1|121.1,31.2|121.2", found.get(0).getSportTrajectoryDetails());
        assertEquals(1, new SportDetailListStore(app).fetchSportList().blockingFirst().size());
    }

    private SportDetailData sport(long start, double distance, String track) {
        return new SportDetailData(null, MAC, MID, distance, start, 1, 3, 2.5, 120, 400, 1000, 3000, 1,
                "", "", "", "", "", "", "", track);
    }

    @Test
    public void alarmClocksAreAddedChangedDeletedAndListedThroughTheScreensPresenter() {
        // With the IO scheduler replaced by trampoline, the presenter's background work runs on
        // the test thread. Results delivered through the main looper arrive only when idle() runs
        // it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        AlarmScreen screen = new AlarmScreen();
        AlarmPresenter presenter = new AlarmPresenter(screen);
        presenter.addAlarmClock(new AlarmClockData(null, MAC, MID, "0", "07:30", "1", "1111100", DAY, "0", 0, "", 2));
        presenter.addAlarmClock(new AlarmClockData(null, MAC, MID, "0", "09:00", "1", "0000011", DAY, "0", 1, "", 2));
        shadowOf(Looper.getMainLooper()).idle();
        // saved holds the alarm from the last showAlarmSaved call before this point. The list read
        // later shows that this was the 09:00 alarm.
        AlarmClockData alarm = screen.saved;
        alarm.setTime("06:45");
        // Saving the changed alarm again updates it instead of adding a third: the list keeps two
        // entries, 07:30 and the 09:00 alarm now at 06:45.
        presenter.addAlarmClock(alarm);
        presenter.refreshAlarmClocks();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("07:30", "06:45"), Arrays.asList(screen.list.get(0).getTime(), screen.list.get(1).getTime()));

        // The first entry is the 07:30 alarm, so deleting it leaves one alarm and reports 07:30
        // through showAlarmDeleted.
        presenter.deleteAlarmClock(screen.list.get(0));
        presenter.refreshAlarmClocks();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07:30", screen.deleted.getTime());
        assertEquals(1, screen.list.size());
        presenter.clearAlarmClocks();
        presenter.refreshAlarmClocks();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.list.isEmpty());
        RxJavaPlugins.reset();
    }

    /**
     * Keeps the last value passed to each result callback so the test can assert on it. The
     * loading and toast calls do nothing, and getContext2 hands the presenter the test's
     * Application.
     */
    private class AlarmScreen implements AlarmClockView {
        AlarmClockData saved;
        AlarmClockData deleted;
        List<AlarmClockData> list;

        public void showAlarmSaved(AlarmClockData data) {
            saved = data;
        }

        public void showAlarmDeleted(AlarmClockData data) {
            deleted = data;
        }

        public void showAlarmList(List<AlarmClockData> alarms) {
            list = alarms;
        }

        public void showAlarmsLoading() {
        }

        public void hideAlarmsLoading() {
        }

        public void showToast(String msg) {
        }

        public void hideLoading() {
        }

        public void showLoading() {
        }

        public Context getContext2() {
            return app;
        }
    }

    @Test
    public void clearingUserDataRemovesEveryDayAndItsDetails() {
        sync.normalizeStep(stepDay(300, new StepDetailData(null, key, day + 3600, 1, 300, 12, 0.2)));
        HeartData heart = new HeartData(null, MID, key, MAC, day, 70, 70, 70, 70);
        heart.setHeartDetails(Arrays.asList(new HeartDetailData(null, key, day + 60, 70)));
        sync.normalizeHeart(heart);
        // The check below runs in a new session, after the step and heart days with their details
        // were written.
        DatabaseManager.init(app);

        // After checkDeviceBinding returns true, the assertions expect both detail tables to be
        // empty and the step day to be gone as well.
        assertTrue(new UserDataClearer(app).checkDeviceBinding(MAC, MID).blockingFirst());
        assertEquals(0, DatabaseManager.getInstance().getSession().getStepDetailDataDao().count());
        assertEquals(0, DatabaseManager.getInstance().getSession().getHeartDetailDataDao().count());
        assertTrue(new DefaultRepository(app).fetchStepRecords(DAY).blockingFirst().isEmpty());
    }

    @Test
    public void aDayWithoutDataGivesEmptyLists() {
        // blockingFirst throws if an Observable completes without an item. These calls therefore
        // also require each read to emit an empty list for a day with nothing stored.
        DefaultWatchRepository model = new DefaultWatchRepository(app);
        assertTrue(model.fetchStepRecords(DAY).blockingFirst().isEmpty());
        assertTrue(model.fetchHeartRecords(DAY).blockingFirst().isEmpty());
        assertTrue(model.fetchSleepRecords(DAY).blockingFirst().isEmpty());
        assertTrue(model.fetchEcgRecords(DAY).blockingFirst().isEmpty());
        assertTrue(model.fetchSportRecords(DAY).blockingFirst().isEmpty());
    }
}
