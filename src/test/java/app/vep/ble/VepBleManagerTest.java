/*
 * Drives the type-2 VepBleManager singleton against a Type2Watch, with ShadowWatchGatt registered
 * as a Robolectric shadow. setUp clears the manager's static instance field, enables the shadow
 * Bluetooth adapter, initialises a new manager and attaches a Recorder that logs link events.
 * Replies come from other threads that post to the main looper, so tests alternate idling the
 * looper with short sleeps through await. Tests that need a link first reach the ready event
 * through the connect helper. await, connect and Recorder are public static so they can be called
 * from outside this class.
 */
package app.vep.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Looper;

import app.vep.ble.callback.ScanListener;
import app.vep.ble.event.DeviceFoundEvent;
import app.vep.ble.callback.VepDeviceListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Type2Watch;
import watch.ShadowWatchGatt;

/**
 * The type-2 link through the BLE library, against the stand-in watch: scan, connect, time sync,
 * a reply that never comes, disconnect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class VepBleManagerTest {
    /**
     * The scan test compares the found device's address with this MAC.
     */
    static final String ADDRESS = "C0:FF:EE:00:00:02";

    /** Each link event by name, and each frame delivered. */
    public static class Recorder implements VepDeviceListener {
        /**
         * Event names in arrival order; tests look for a name with contains rather than at a fixed
         * position.
         */
        public final List<String> events = new ArrayList<>();
        public final List<byte[]> frames = new ArrayList<>();

        @Override public void onDataReceived(byte[] data) { frames.add(data); }
        @Override public void onLinkConnected(BluetoothDevice device) { events.add("linkConnected"); }
        @Override public void onLinkDisconnected(BluetoothDevice device) { events.add("linkDisconnected"); }
        @Override public void onLinkNotifyEnabled(BluetoothDevice device) { events.add("notifyEnabled"); }
        @Override public void onDeviceConnecting(BluetoothDevice device) { events.add("connecting"); }
        @Override public void onDeviceConnected(BluetoothDevice device) { events.add("connected"); }
        @Override public void onDeviceDisconnected(BluetoothDevice device) { events.add("disconnected"); }
        @Override public void onDeviceReady(BluetoothDevice device) { events.add("ready"); }
        @Override public void onDeviceLost(BluetoothDevice device) { events.add("lost"); }
        @Override public void onDeviceStateChanged(BluetoothDevice device) { events.add("stateChanged"); }
        @Override public void onDeviceConnectFailed(BluetoothDevice device) { events.add("connectFailed"); }
        @Override public void onDeviceFound(BluetoothDevice device) { events.add("found"); }
    }

    Context context;
    Type2Watch watch;
    VepBleApi manager;
    Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        // Clears the private static field instance by reflection before getInstance runs, so a
        // test never starts with the manager, listeners or link left by an earlier test.
        Field instance = VepBleManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        // The shadow default adapter is switched on before the manager is created and initialised.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new Type2Watch(ADDRESS, "Band 2");
        manager = VepBleManager.getInstance(context);
        manager.init(context);
        manager.addListener(recorder);
    }

    /** Runs the main looper until the condition holds (the write and reply threads post to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of idle plus a 5 ms sleep, about five seconds of sleeping at most. The
        // assertTrue after the loop then fails the test if the condition never held.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Connects to the watch and waits until the link is ready. */
    public static void connect(VepBleApi manager, Type2Watch watch, Recorder recorder) throws InterruptedException {
        manager.setConnectState(2);
        manager.connect(watch.device());
        // Two seconds of looper time let delayed main-thread steps of the connection run before
        // the poll for the ready event starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> recorder.events.contains("ready"));
    }

    @Test
    public void scanReportsTheWatchAsType2() {
        List<DeviceFoundEvent> found = new ArrayList<>();
        manager.startScan(new ScanListener() {
            @Override public void onDeviceFound(DeviceFoundEvent event) { found.add(event); }
            @Override public void onScanFailed() { }
            @Override public void onAlreadyScanning() { }
        });
        // The watch advertises only after the scan has started. One second of looper time delivers
        // the result, and stopScanning ends the scan before the count is checked, so exactly one
        // report of type 2 is expected.
        watch.advertise();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        manager.stopScanning();

        assertEquals(1, found.size());
        assertEquals(2, found.get(0).getType());
        assertEquals(ADDRESS, found.get(0).getDevice().getAddress());
    }

    @Test
    public void aSecondScanWhileOneRunsIsRefused() {
        List<String> calls = new ArrayList<>();
        manager.startScan(recordingScan(calls, "first"));
        // This call comes while the first scan still runs, so only its listener hears
        // onAlreadyScanning. The later advertisement reaches only the first listener, which gives
        // the order checked below.
        manager.startScan(recordingScan(calls, "second"));
        watch.advertise();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        manager.stopScanning();

        assertEquals(List.of("second already scanning", "first found"), calls);
    }

    private static ScanListener recordingScan(List<String> calls, String name) {
        return new ScanListener() {
            @Override public void onDeviceFound(DeviceFoundEvent event) { calls.add(name + " found"); }
            @Override public void onScanFailed() { calls.add(name + " failed"); }
            @Override public void onAlreadyScanning() { calls.add(name + " already scanning"); }
        };
    }

    @Test
    public void connectsAndBecomesReady() throws Exception {
        connect(manager, watch, recorder);

        assertTrue(watch.linked);
        assertEquals(BluetoothProfile.STATE_CONNECTED, manager.getLinkState());
        assertEquals(ADDRESS, manager.getConnectedDevice().getAddress());
    }

    @Test
    public void timeSyncSendsLanguageAndHourFormat() throws Exception {
        connect(manager, watch, recorder);
        // The watch starts with values the sync must overwrite; after the single frame arrives it
        // must hold language 1 and hourFormat 0.
        watch.language = 9;
        watch.hourFormat = 1;

        manager.getPacketSender().syncTime(context);
        await(() -> watch.received.size() == 1);

        assertEquals(1, watch.language);
        assertEquals(0, watch.hourFormat);
    }

    @Test
    public void unansweredFrameIsSentAgainThenTheLinkIsDropped() throws Exception {
        connect(manager, watch, recorder);

        // The frame is written raw and the watch never answers it. After five seconds of looper
        // time the same frame goes out a second time while the link stays up. After five more
        // seconds without a reply, the manager drops the link and reports disconnected.
        manager.sendData(new byte[]{(byte) 0xAB, 0, 0, 5, 0, 0, 0, 1, 0x0F, 0, 0x01, 0, 0});
        await(() -> watch.received.size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> watch.received.size() == 2);
        assertTrue(watch.linked);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> recorder.events.contains("disconnected"));
        assertFalse(watch.linked);
    }

    @Test
    public void disconnectDropsTheLink() throws Exception {
        connect(manager, watch, recorder);

        // The disconnect starts on the phone side; the test waits for the recorder's disconnected
        // event before checking that the link state is DISCONNECTED.
        manager.disconnect();
        await(() -> recorder.events.contains("disconnected"));

        assertFalse(watch.linked);
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, manager.getLinkState());
    }
}
