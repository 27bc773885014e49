/*
 * Checks what MaxTopService stores after syncing a bound type-2 watch. Each test fills a
 * Type2Watch's per-day step, heart, sleep and sport records and then calls sync(). sync() writes
 * the bind preferences, clears the VepBleManager and DeviceConnector singletons, builds the
 * service from the Intent the application recorded and runs 40 s of looper time in 100 ms steps.
 * The assertions then read the resulting rows through DatabaseManager.
 */
package com.melbeVo.app.mvp.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import app.vep.ble.VepBleManager;

import com.melbeVo.app.MaxTopApp;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.device.DeviceConnector;
import com.melbeVo.app.util.DatabaseManager;
import com.melbeVo.app.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.Type2Watch;
import watch.ShadowWatchGatt;

/** The type-2 watch from the app's start: MaxTopService links the bound watch and stores its day and sport. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaxTopApp.class, shadows = ShadowWatchGatt.class)
public class Type2SyncTest {
    /**
     * The address shared by the bind preferences and the watch.
     */
    private static final String ADDRESS = "C0:FF:EE:00:00:22";
    private ServiceController<MaxTopService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    @Test
    public void boundWatchConnectsAndItsDayIsStored() throws Exception {
        MaxTopApp app = (MaxTopApp) RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Type2Watch watch = new Type2Watch(ADDRESS, "Band 2");
        // Today's step counts by hour, indexed 0 to 23; only hours 9 and 10 are non-zero.
        int[] hours = new int[24];
        hours[9] = 3000;
        hours[10] = 4200;
        // Per-day records are keyed by the date formatted as yy-MM-dd in the default locale.
        SimpleDateFormat day = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());
        String today = day.format(new Date());
        watch.steps.put(today, hours);
        // Each heart record is {hour, minute, rate}, and both fall on today's key.
        watch.hearts.put(today, List.of(new int[]{9, 30, 72}, new int[]{10, 0, 80}));
        // The sleep records go under yesterday's key, and the expected total below is (8 * 60 + 5)
        // * 60 = 29100 s, the span from 23:10 to 07:15.
        watch.sleeps.put(day.format(new Date(System.currentTimeMillis() - 86400000L)),
                List.of(new int[]{1, 23, 10}, new int[]{2, 2, 0}, new int[]{0, 7, 15}));
        Calendar now = Calendar.getInstance();
        // The first three fields put the sport on today's two-digit year, month and day; the
        // 30-minute duration and 3000 steps asserted below come from the rest.
        watch.sports.add(new int[]{now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 7, 0, 7, 30, 2, 3000, 150});
        sync(app, watch);

        assertTrue(watch.linked);
        List<StepData> steps = DatabaseManager.getInstance().getSession().getStepDataDao().loadAll();
        assertEquals(1, steps.size());
        // The stored total is 4200, the hour-10 value, not 7200, the sum of both hours.
        assertEquals(4200, steps.get(0).getTotalStep());
        List<HeartData> hearts = DatabaseManager.getInstance().getSession().getHeartDataDao().loadAll();
        assertEquals(1, hearts.size());
        // The maximum and minimum come from the two readings, 80 and 72.
        assertEquals(80, hearts.get(0).getMaxHeart());
        assertEquals(72, hearts.get(0).getMinHeart());
        List<SleepData> sleeps = DatabaseManager.getInstance().getSession().getSleepDataDao().loadAll();
        assertEquals(1, sleeps.size());
        assertEquals((8 * 60 + 5) * 60, sleeps.get(0).getTotalSleepDuration());
        List<SportDetailData> sports = DatabaseManager.getInstance().getSession().getSportDetailDataDao().loadAll();
        assertEquals(1, sports.size());
        assertEquals(30 * 60, sports.get(0).getDuration());
        assertEquals(3000, sports.get(0).getStepNumber());
    }

    @Test
    public void heartDayWithAZeroFirstReadingKeepsItsRealMinimumAndAverage() throws Exception {
        MaxTopApp app = (MaxTopApp) RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Type2Watch watch = new Type2Watch(ADDRESS, "Band 2");
        String today = new SimpleDateFormat("yy-MM-dd", Locale.getDefault()).format(new Date());
        // The first reading has a rate of 0, at 9:00.
        watch.hearts.put(today, List.of(new int[]{9, 0, 0}, new int[]{9, 30, 72}, new int[]{10, 0, 90}));
        sync(app, watch);

        HeartData heart = DatabaseManager.getInstance().getSession().getHeartDataDao().loadAll().get(0);
        // The zero is left out: the minimum is 72, and the average is (72 + 90) / 2 = 81 rather
        // than (0 + 72 + 90) / 3 = 54.
        assertEquals(72, heart.getMinHeart());
        assertEquals(81, heart.getAvgHeart());
    }

    /** Binds the watch, starts MaxTopService as the app does and lets it link and sync for 40 s. */
    private void sync(MaxTopApp app, Type2Watch watch) throws Exception {
        SpUtils.putPreference(app, "bind_device", true);
        SpUtils.putPreference(app, "WATCH", 2);
        SpUtils.putPreference(app, "mac", ADDRESS);
        watch.device();

        // singletons of an earlier test's app (a manager left linked, a connector on its context)
        for (Class<?> type : new Class<?>[]{VepBleManager.class, DeviceConnector.class}) {
            // Both classes keep their singleton in a static field named instance, so nulling it
            // makes getInstance build a fresh one on this app.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        VepBleManager.getInstance(app).init(app);

        // The Intent MaxTopApp recorded when it started the service itself, which the test reuses.
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(MaxTopService.class, started).create().startCommand(0, 1);
        // 400 rounds of 100 ms looper time make 40 s of simulated time; the 5 ms real sleeps let
        // work on other threads progress between rounds.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }
}
