/*
 * Runs SportService under Robolectric with fine-location permission and checks what it saves after
 * a send_stop_sport event ends the run. The tests listen on EventBus and poll for the service's
 * refresh_sport and send_save_data_ok events, because the service's clock runs on its own thread.
 * fix() advances the main looper two seconds and feeds one GPS Location to the shadow
 * LocationManager. One test resumes a run from a JSON snapshot on external storage, the other
 * builds a track from four fixes, and both read the result from the SportDetailData table.
 */
package com.melbeVo.app.mvp.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.TemporarilyGpsBean;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.util.DatabaseManager;
import com.melbeVo.app.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A GPS run: SportService turns the location stand-in's fixes into a track and saves the session. */
@RunWith(RobolectricTestRunner.class)
public class SportServiceTest {
    /**
     * Every EventMessage posted while this instance is registered, in posting order.
     */
    private final List<EventMessage> events = new ArrayList<>();
    private ServiceController<SportService> service;

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The null check covers a test that fails before the service was built.
        if (service != null) service.destroy();
    }

    @Subscribe
    public void onMessageEvent(EventMessage message) {
        events.add(message);
    }

    /** One fix, two seconds after the last (the service asks for one every 2 s). */
    private static void fix(LocationManager manager, double latitude) {
        // Advancing first keeps consecutive fixes two seconds apart on the looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(116.3);
        location.setTime(System.currentTimeMillis());
        // Both timestamps come from the current clocks, so each fix is as new as the looper time
        // it arrives at.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        // Runs the listener callbacks that the simulated location queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s), running the main looper each time until an
     * event of that name arrives; on timeout it returns quietly and leaves the failure to the
     * assertions.
     */
    private void idleUntil(String event) throws InterruptedException {
        for (int i = 0; i < 100 && events.stream().noneMatch(e -> e.getName().equals(event)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void restoredRunsNextMinuteHoldsOnlyThatMinutesCalories() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the snapshot of a run 1 min 59 s in: 200 m, 7 kcal, of which 5 in its first minute
        TemporarilyGpsBean snapshot = new TemporarilyGpsBean();
        snapshot.setmMile(200);
        snapshot.setCalorie(7);
        snapshot.setArrMinCalorie("5.0");
        // 119 s in total, 59 s into the current minute, so one more second completes minute two.
        snapshot.setSportTimeCount(119);
        snapshot.setmMinuteCurrentCount(59);
        // The snapshot file and the sport_save_temporarity flag together make the service resume
        // the saved run rather than start a fresh one.
        File file = new File(Environment.getExternalStorageDirectory(), "sportapp/sportSave.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new Gson().toJson(snapshot).getBytes());
        SpUtils.putPreference(app, "sport_save_temporarity", true);
        service = Robolectric.buildService(SportService.class).create().startCommand(0, 1);

        idleUntil("refresh_sport");
        Thread.sleep(500); // the clock's first tick completes the second minute
        EventBus.getDefault().post(new EventMessage("send_stop_sport"));
        // Stopping saves the run, so the table is read only after the save is confirmed.
        idleUntil("send_save_data_ok");

        List<SportDetailData> saved = DatabaseManager.getInstance().getSession().getSportDetailDataDao().loadAll();
        // The second minute holds only its own calories: the total of 7 minus the 5 already in
        // minute one gives 2.0, appended after 5.0.
        assertEquals("5.0,2.0", saved.get(0).getCalorieDetails());
    }

    @Test
    public void runFromLocationFixesIsSavedWithItsTrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        service = Robolectric.buildService(SportService.class).create().startCommand(0, 1);

        Thread.sleep(2100); // the service's one-second clock runs on its own thread
        // the first fix only marks the start; each later one 0.001° (about 111 m) further north
        for (double latitude : new double[]{39.900, 39.901, 39.902, 39.903}) fix(manager, latitude);
        // Ends the run after the fourth fix.
        EventBus.getDefault().post(new EventMessage("send_stop_sport"));
        // The same wait as idleUntil, for the save confirmation.
        for (int i = 0; i < 100 && events.stream().noneMatch(e -> e.getName().equals("send_save_data_ok")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<SportDetailData> saved = DatabaseManager.getInstance().getSession().getSportDetailDataDao().loadAll();
        assertEquals(1, saved.size());
        // The track keeps the last three fixes, so two gaps of 0.001° latitude, about 111 m each,
        // are counted: 222 m, give or take 2.
        assertEquals(222, saved.get(0).getDistance(), 2);
        assertEquals("39.901|116.3,39.902|116.3,39.903|116.3", saved.get(0).getSportTrajectoryDetails());
        // The service's own clock counted at least two seconds during the 2.1 s sleep and the
        // fixes.
        assertTrue(saved.get(0).getDuration() >= 2);
        // the speed of the distance so far, not the fix's own
        assertTrue(saved.get(0).getSpeed() > 0);
    }
}
