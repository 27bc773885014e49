package com.melbeVo.app.mvp.view.activity;

import static com.melbeVo.app.mvp.view.activity.HealthDetailScreensTest.items;
import static com.melbeVo.app.mvp.view.activity.HealthDetailScreensTest.open;
import static com.melbeVo.app.mvp.view.activity.HealthDetailScreensTest.text;
import static org.junit.Assert.assertEquals;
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

import app.device.data.EcgDetectResult;
import app.device.data.EcgDetectState;
import app.device.data.PulseResult;
import app.device.data.TimeData;
import app.types.MeasureState;
import ble.device.ops.WatchManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.time.Duration;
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
    public void measurementIsSavedAndShownInHistoryChartAndValueDetails() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        new StandInWatch("D0:00:00:00:00:04", "Watch", "0000");
        WatchManager.getInstance(RuntimeEnvironment.getApplication()).connectDevice("D0:00:00:00:00:04", "Watch", (code, profile, oad) -> { }, code -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity history = open(EcgDetailActivity.class);
        assertEquals(0, items(history, R.id.ecg_detail_recyclerView));

        EcgDetectActivity detect = open(EcgDetectActivity.class);
        // what the start button does once a watch is linked; the watch's answer to the start frame toggles the run on
        WatchManager.getInstance(detect).startEcgTest(detect, true, detect);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detect.onEcgStart(new PulseResult(30, 250));
        detect.onDetectState(new EcgDetectState(1, 0, 1, MeasureState.BUSY, 72, 0, 40, 800, 0, 0, 0, 1, 0, 380, 50));
        int[] samples = new int[1200];
        for (int i = 0; i < samples.length; i++) samples[i] = (i * 37) % 400 - 200;
        detect.onEcgData(samples);
        assertEquals("72", text(detect, R.id.item_ecg_heart).replaceAll("\\D", ""));
        EcgDetectResult result = new EcgDetectResult();
        TimeData start = new TimeData();
        start.setToNow();
        result.setStartTime(start);
        result.setSuccess(true);
        result.setDuration(30);
        result.setAverageHeart(74);
        result.setAverageQt(390);
        result.setAverageHrv(42);
        detect.onEcgResult(result);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(detect.getString(R.string.string_save_data_finish), text(detect, R.id.ecg_detect_delete_data));
        assertEquals(1, items(history, R.id.ecg_detail_recyclerView));

        detect.findViewById(R.id.ecg_detect_detail_data).performClick();
        Activity replay = started(detect);
        assertEquals(replay.getString(R.string.string_ecg_heart_value, 74), text(replay, R.id.ecg_detail_heart));
        assertEquals(replay.getString(R.string.string_ecg_ms_value, 390), text(replay, R.id.ecg_detail_qt));

        replay.findViewById(R.id.ecg_detail_enlarge).performClick();
        assertEquals(3, items(started(replay), R.id.recyclerView));
        replay.findViewById(R.id.ecg_detail_qt_layout).performClick();
        Activity value = started(replay);
        assertEquals("390", text(value, R.id.ecg_detail_data));
        assertEquals(value.getString(R.string.string_ecg_qt_detail), text(value, R.id.toolbar_title));
    }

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
