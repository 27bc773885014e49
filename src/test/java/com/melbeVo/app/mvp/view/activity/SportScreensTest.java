/*
 * Runs a whole sport session under Robolectric: the start screen and its dialog, a countdown
 * driven by a TestScheduler, SportActivity with SportService fed GPS fixes, ending and saving the
 * session, then its detail screen with the map line and the history list that reopens it. A second
 * test opens the history with nothing stored and expects the empty message. Rx schedulers are
 * replaced per test and reset after each one, and main-looper time is advanced by hand wherever
 * the screens wait.
 */
package com.melbeVo.app.mvp.view.activity;

import static com.melbeVo.app.mvp.view.activity.AccountScreensTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.melbeVo.app.R;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.util.DatabaseManager;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;
import com.melbeVo.app.mvp.view.service.SportService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A sport session from the start screen to its history and detail, with locations fed to the phone. */
@RunWith(RobolectricTestRunner.class)
public class SportScreensTest {

    @After
    public void resetRx() {
        // Both tests replace Rx schedulers, so resetting after each test keeps them out of the
        // next one.
        RxJavaPlugins.reset();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock, so delayed posts due within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void walkTo(LocationManager locations, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Accuracy 5 m and a current elapsed-realtime stamp make the fix recent and precise.
        // simulateLocation passes it to every listener registered on the manager.
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
        idle(2);
    }

    @Test
    public void sessionIsRecordedSavedAndShownWithItsTrack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SpUtils.putPreference(context, "unit_setting", true); // metric
        // Computation work runs on this TestScheduler, so the countdown moves only when
        // clock.advanceTimeBy is called.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        StartSportActivity start = Robolectric.buildActivity(StartSportActivity.class).setup().get();
        start.findViewById(R.id.sport_start).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SportCountdownActivity countdown = Robolectric.buildActivity(SportCountdownActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // Four seconds of the test clock, then a second of looper time, let the countdown finish
        // and start SportActivity.
        clock.advanceTimeBy(4, TimeUnit.SECONDS);
        idle(1);
        assertTrue(countdown.isFinishing());

        SportActivity sport = Robolectric.buildActivity(SportActivity.class, shadowOf(countdown).getNextStartedActivity()).setup().get();
        Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // the app's own service first
        // Services are dequeued until SportService is found, skipping the others started before
        // it.
        while (!SportService.class.getName().equals(serviceIntent.getComponent().getClassName())) {
            serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The service is created and then started with flags 0 and start id 1, using the intent
        // the activity sent.
        ServiceController<SportService> service = Robolectric.buildService(SportService.class, serviceIntent).create().startCommand(0, 1);
        // The first fix is repeated, then the path moves about 55 m north, then twice about 76 m
        // north-east, roughly 207 m in all, which clears the 100 m check.
        double[][] track = {{22.5400, 113.9400}, {22.5400, 113.9400}, {22.5405, 113.9400}, {22.5410, 113.9405}, {22.5415, 113.9410}};
        for (double[] point : track) {
            walkTo(locations, point[0], point[1]);
        }

        View end = sport.findViewById(R.id.sport_end_iv);
        // Only a down event is sent, so the icon stays pressed while two seconds pass before the
        // confirm dialog is answered.
        end.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        List<SportDetailData> saved = DatabaseManager.getInstance().getSession().getSportDetailDataDao().loadAll();
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getDistance() > 100);
        // The stored trajectory string holds the fixes as comma-separated parts; four are expected
        // from the five fixes sent.
        assertEquals(4, saved.get(0).getSportTrajectoryDetails().split(",").length);
        assertTrue(sport.isFinishing());

        SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, shadowOf(sport).getNextStartedActivity()).setup().get();
        idle(1);
        // The detail screen shows kilometres rounded to two places; about 207 m reads 0.21.
        assertEquals(String.valueOf(UnitConverter.round(saved.get(0).getDistance() / 1000.0, 2)),
                ((TextView) detail.findViewById(R.id.distance)).getText().toString());
        AMap map = ((TextureMapView) detail.findViewById(R.id.sport_history_mapView)).getMap();
        // The list of lines is read by reflection; one line means the whole track was drawn as a
        // single polyline.
        Field lines = AMap.class.getDeclaredField("polylines"); // the renderer stand-in keeps what it is given
        lines.setAccessible(true);
        assertEquals(1, ((List<?>) lines.get(map)).size());

        start.findViewById(R.id.sport_history_iv).performClick();
        SportHistoryListActivity history = Robolectric.buildActivity(SportHistoryListActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        idle(1);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Rows have to be laid out before findViewHolderForAdapterPosition can return one.
        layOut(list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(SportDetailActivity.class.getName(), open.getComponent().getClassName());
        // Destroying the service stops the location updates it started.
        service.destroy();
    }

    @Test
    public void historyWithoutSessionsSaysSo() {
        // With io() trampolined, the history query runs at once, so the empty state is set before
        // the checks.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        SportHistoryListActivity history = Robolectric.buildActivity(SportHistoryListActivity.class).setup().get();
        idle(1);
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_data_tv).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.recyclerView).getVisibility());
    }
}
