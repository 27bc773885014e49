/*
 * A Robolectric test of the ECG screens against a StandInWatch linked directly through
 * WatchManager rather than through the scan screen. It opens the empty EcgDetailActivity history
 * first, then starts a run on EcgDetectActivity and lets the watch's recording play out in real
 * time. It saves the result through the dialog and follows the detail, enlarge and QT buttons.
 * Each screen's values are checked against the watch's ecg array and the trace stored in the
 * database.
 */
package com.melbeVo.app.mvp.view.activity;

import static com.melbeVo.app.mvp.view.activity.HealthDetailScreensTest.items;
import static com.melbeVo.app.mvp.view.activity.HealthDetailScreensTest.open;
import static com.melbeVo.app.mvp.view.activity.HealthDetailScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melbeVo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ble.device.ops.WatchManager;
import com.melbeVo.app.util.DatabaseManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.time.Duration;
import java.util.Arrays;
import watch.ShadowWatchGatt;
import watch.StandInWatch;

/**
 * An ECG measurement: the watch's answers reach EcgDetectActivity as WatchManager hands them on
 * (start reply, start info, live states, samples, result); the user saves it, and it shows in the
 * day's ECG history, in its replay with its values, in the enlarged chart and in a value's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class EcgScreensTest {

    @Test
    public void measurementIsSavedAndShownInHistoryChartAndValueDetails() throws InterruptedException {
        // Io scheduler work runs inline, so database writes are done before the checks.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        StandInWatch watch = new StandInWatch("D0:00:00:00:00:04", "Watch", "0000");
        // Set before recording; it also sizes the wait loop below.
        watch.ecgSeconds = 4;
        // Links the watch directly; both callbacks ignore their results, so the two-second idle is
        // what gives the connection time.
        WatchManager.getInstance(RuntimeEnvironment.getApplication()).connectDevice("D0:00:00:00:00:04", "Watch", (code, profile, oad) -> { }, code -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity history = open(EcgDetailActivity.class);
        // The history screen stays open, and its list later shows the saved item without being
        // reopened.
        assertEquals(0, items(history, R.id.ecg_detail_recyclerView));

        EcgDetectActivity detect = open(EcgDetectActivity.class);
        // what the start button does once a watch is linked; the watch's answer to the start frame toggles the run on
        WatchManager.getInstance(detect).startEcgTest(detect, true, detect);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        watch.recordEcg();
        // the decoder hands the samples on at 250 a second of real time, so the watch's time runs alongside
        for (int tick = 0; tick <= 25 * watch.ecgSeconds; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(40);
        }
        // Non-digits are stripped from the heart text so it can be compared with ecg[0].
        assertEquals(String.valueOf(watch.ecg[0]), text(detect, R.id.item_ecg_heart).replaceAll("\\D", ""));
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm button of the latest dialog saves the measurement.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(detect.getString(R.string.string_save_data_finish), text(detect, R.id.ecg_detect_delete_data));
        assertEquals(1, items(history, R.id.ecg_detail_recyclerView));
        // adcDetail holds the saved trace as comma-separated integers, and it must peak above
        // 1000.
        String[] trace = DatabaseManager.getInstance().getSession().getEcgDataDao().loadAll().get(0).getAdcDetail().split(",");
        assertTrue(Arrays.stream(trace).mapToInt(Integer::parseInt).max().getAsInt() > 1000);

        detect.findViewById(R.id.ecg_detect_detail_data).performClick();
        Activity replay = started(detect);
        assertEquals(replay.getString(R.string.string_ecg_heart_value, watch.ecg[0]), text(replay, R.id.ecg_detail_heart));
        assertEquals(replay.getString(R.string.string_ecg_ms_value, watch.ecg[2]), text(replay, R.id.ecg_detail_qt));

        replay.findViewById(R.id.ecg_detail_enlarge).performClick();
        // The enlarged chart lists one item per 500 samples, rounded up: 1001 samples give 3.
        assertEquals((trace.length + 499) / 500, items(started(replay), R.id.recyclerView));
        replay.findViewById(R.id.ecg_detail_qt_layout).performClick();
        Activity value = started(replay);
        assertEquals(String.valueOf(watch.ecg[2]), text(value, R.id.ecg_detail_data));
        assertEquals(value.getString(R.string.string_ecg_qt_detail), text(value, R.id.toolbar_title));
    }

    /**
     * Uses getNextStartedActivity, which removes the start from the queue, so each call consumes
     * one start. An unknown class name becomes an AssertionError, and a class that is not an
     * Activity makes asSubclass throw ClassCastException.
     */
    private static Activity started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity screen;
        try {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
