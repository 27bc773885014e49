package com.melbeVo.app.mvp.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.util.DatabaseManager;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A GPS run: SportService turns the location stand-in's fixes into a track and saves the session. */
@RunWith(RobolectricTestRunner.class)
public class SportServiceTest {
    private final List<EventMessage> events = new ArrayList<>();
    private ServiceController<SportService> service;

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (service != null) service.destroy();
    }

    @Subscribe
    public void onMessageEvent(EventMessage message) {
        events.add(message);
    }

    /** One fix, two seconds after the last (the service asks for one every 2 s). */
    private static void fix(LocationManager manager, double latitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(116.3);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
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
        EventBus.getDefault().post(new EventMessage("send_stop_sport"));
        for (int i = 0; i < 100 && events.stream().noneMatch(e -> e.getName().equals("send_save_data_ok")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<SportDetailData> saved = DatabaseManager.getInstance().getSession().getSportDetailDataDao().loadAll();
        assertEquals(1, saved.size());
        assertEquals(222, saved.get(0).getDistance(), 2);
        assertEquals("39.901|116.3,39.902|116.3,39.903|116.3", saved.get(0).getSportTrajectoryDetails());
        assertTrue(saved.get(0).getDuration() >= 2);
        // the speed of the distance so far, not the fix's own
        assertTrue(saved.get(0).getSpeed() > 0);
    }
}
