/*
 * Runs a password check against a StandInWatch while a StandInServer listens, then checks what the
 * server received. startServer points the sdk.base.url system property at the server and clears
 * WatchManager's static mInstance. stopServer shuts the server down after each test. The test
 * connects, verifies, then polls up to ten seconds for an upload and waits a further second for
 * the server's answer. Finally it expects no server info stored for the watch's device number.
 */
package ble.device.ops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import app.prefs.DeviceSettings;
import standin.StandInServer;
import watch.ShadowWatchGatt;
import watch.StandInWatch;

/** After a good password check the watch's device info goes to the SDK's server, which refuses the licence. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class DeviceInfoUploadTest {
    private static final String MAC = "D0:00:00:00:00:05";
    private final StandInServer server = new StandInServer();

    @Before
    public void startServer() throws Exception {
        // server.start() returns the value given to sdk.base.url; it is set before getInstance so
        // the manager built in the test sees it.
        System.setProperty("sdk.base.url", server.start());
        Field instance = WatchManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Clears the singleton so the test does not reuse a manager an earlier test created.
        instance.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void deviceInfoIsUploadedAndTheRefusalStoresNoServerInfo() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        StandInWatch watch = new StandInWatch(MAC, "Watch", "0000");
        WatchManager manager = WatchManager.getInstance(context);
        // The callbacks do nothing: the test checks only what the server recorded and what the
        // settings store holds.
        manager.connectDevice(MAC, "Watch", (code, profile, oad) -> { }, code -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        manager.verifyPassword(code -> { }, info -> { }, list -> { }, null, settings -> { }, "0000", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The deadline is ten seconds ahead in nanoseconds. The loop ends at the first upload or
        // at the deadline, and get(0) below throws if none came.
        long end = System.nanoTime() + 10_000_000_000L;
        while (server.deviceInfoUploads.isEmpty() && System.nanoTime() < end) {
            Thread.sleep(50);
        }
        Thread.sleep(1000); // the answer reaches the SDK after the server has recorded the upload
        Map<String, String> upload = server.deviceInfoUploads.get(0);
        assertEquals(MAC, upload.get("Mac"));
        assertEquals(String.valueOf(watch.deviceNumber), upload.get("DeviceNumber"));
        assertEquals("01.02.03.04", upload.get("DeviceTestVersion"));
        assertEquals("", DeviceSettings.getInstance(context).getUpdateDateInfo(String.valueOf(watch.deviceNumber)));
    }
}
