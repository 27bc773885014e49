/*
 * Checks the app's start-up in two Robolectric tests. The first expects the MaxTopApp singleton, a
 * BLE packet sender, a started MaxTopService holding a foreground notification, and a log line
 * written to today's log file. The second expects a screen-off broadcast to open OnePixelActivity
 * and a later screen-on broadcast to finish that same window. Each test builds its own
 * MaxTopService and destroys it at the end.
 */
package com.melbeVo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.melbeVo.app.base.ActivityStack;
import com.melbeVo.app.mvp.view.activity.OnePixelActivity;
import com.melbeVo.app.mvp.view.service.MaxTopService;
import com.melbeVo.app.util.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.vep.ble.VepBleManager;

/**
 * The app's start: MaxTopApp from the manifest sets up the log, the watch links and the watch service,
 * which keeps the app alive with a one-pixel window while the screen is off.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsTheLogTheLinkAndTheWatchService() throws Exception {
        // Robolectric creates the manifest's application class before each test, so this cast
        // holds only if that class is MaxTopApp; getInstance must return this same object.
        MaxTopApp app = (MaxTopApp) RuntimeEnvironment.getApplication();
        assertSame(app, MaxTopApp.getInstance());
        assertNotNull(VepBleManager.getInstance().getPacketSender());

        // getNextStartedService removes and returns the oldest service intent queued while the
        // application was created; if none was queued it returns null and the next line throws
        // instead of failing an assertion.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MaxTopService.class.getName(), started.getComponent().getClassName());
        // The service is built from the captured intent so onCreate sees what the app sent;
        // getLastForegroundNotification is non-null only after startForeground ran during create.
        ServiceController<MaxTopService> service = Robolectric.buildService(MaxTopService.class, started).create();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        service.destroy();

        LogUtils.infoWithTag("AppStartTest", "started");
        // The day file's name uses Locale.US so its digits match the ones the logger writes.
        File log = new File(app.getFilesDir(), "log/" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        // Polls at most 50 times at 100 ms, about 5 seconds, and stops early once the line
        // appears; if the file never exists, the final read throws NoSuchFileException.
        for (int i = 0; i < 50 && !(log.exists() && new String(Files.readAllBytes(log.toPath())).contains("|AppStartTest|started")); i++) {
            Thread.sleep(100);
        }
        // The stricter check also needs the INFO level field just before the tag, all fields
        // separated by vertical bars.
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("|INFO|AppStartTest|started"));
    }

    @Test
    public void screenOffKeepsTheOnePixelWindowUntilTheScreenIsOn() {
        MaxTopApp app = (MaxTopApp) RuntimeEnvironment.getApplication();
        if (ActivityStack.getInstance().hasActivities()) ActivityStack.getInstance().finishAllActivities();
        ServiceController<MaxTopService> service = Robolectric.buildService(MaxTopService.class).create();
        // PowerManager is made to report a non-interactive screen so it agrees with the SCREEN_OFF
        // broadcast; the broadcast itself is delivered only when the main looper is idled.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OnePixelActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the window through create, start and resume, so isFinishing reflects only
        // what the broadcasts do to it.
        OnePixelActivity window = Robolectric.buildActivity(OnePixelActivity.class, started).setup().get();
        assertFalse(window.isFinishing());

        // SCREEN_ON, delivered by the next idle, is expected to finish this same window instance.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(window.isFinishing());
        service.destroy();
    }
}
