/*
 * Exercises BluetoothClient under Robolectric by driving the shadowed Android Bluetooth stack and
 * logging each callback as a string in the events list, then comparing that list with the expected
 * order. JUnit builds a new instance for each test, so the client, adapter handle and events start
 * fresh every time. The GATT tests call connect() first; it registers a status listener, starts a
 * connection, and then signals the connection on the shadowed BluetoothGatt. Each test idles the
 * main looper before it asserts.
 */
package com.inuker.bluetooth.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.j.j.d_2;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BluetoothClientTest {

    private static final String MAC = "11:22:33:44:55:66";
    private static final UUID SERVICE = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTER = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");

    private final BluetoothClient client = new BluetoothClient(RuntimeEnvironment.getApplication());
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Ordered log shared by every callback in a test; assertions compare whole lists, so both
     * which events occur and their order matter.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void searchReportsFoundDeviceThenStopsAfterItsDuration() {
        client.search(new SearchRequest.Builder().a(6000, 1).build(), new SearchResponse() {
            @Override
            public void onDeviceFounded(SearchResult result) {
                events.add("found " + result.a() + " " + result.rssi + " " + result.scanRecord.length);
            }

            @Override
            public void a() {
                events.add("started");
            }

            @Override
            public void b() {
                events.add("stopped");
            }

            @Override
            public void c() {
                events.add("cancelled");
            }
        });
        // Feeds one scan hit straight into the only registered LE scan callback;
        // getSingleLeScanCallback expects exactly one to be registered.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice(MAC), -60, new byte[] {2, 1, 6});
        // Advancing the clock 6000 ms matches the 6000 passed to the request builder, after which
        // the test expects "stopped" and no scan callbacks left.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);

        // The "found" entry is built from MAC, the rssi -60 and the scan record length 3, taken
        // from the three bytes fed in above.
        assertEquals(Arrays.asList("started", "found " + MAC + " -60 3", "stopped"), events);
        assertEquals(0, shadowOf(adapter).getLeScanCallbacks().size());
    }

    @Test
    public void connectedClientWritesToTheGattAndPassesNotificationsOn() {
        BluetoothGattCharacteristic character = connect();
        ShadowBluetoothGatt gatt = gatt();

        client.a(MAC, SERVICE, CHARACTER, new byte[] {(byte) 0xA1, 0x02}, code -> events.add("write " + code));
        // Idle before reading getLatestWrittenBytes so the write has reached the shadowed GATT.
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new byte[] {(byte) 0xA1, 0x02}, gatt.getLatestWrittenBytes());

        client.a(MAC, SERVICE, CHARACTER, new d_2() {
            @Override
            public void a(UUID service, UUID c, byte[] value) {
                events.add("value " + Arrays.toString(value));
            }

            @Override
            public void a(int code) {
                events.add("notify " + code);
            }
        });
        ShadowLooper.idleMainLooper();
        character.setValue(new byte[] {7, 8});
        // Setting the value and then calling onCharacteristicChanged makes the callback see the
        // device sending a notification. The first BluetoothGatt recorded for the device is passed
        // in, which is the same one gatt() wraps.
        gatt.getGattCallback().onCharacteristicChanged(shadowOf(device()).getBluetoothGatts().get(0), character);
        ShadowLooper.idleMainLooper();

        // Two entries come from connect(), then one each from the write, the subscription and the
        // incoming value, in that order.
        assertEquals(Arrays.asList("status 16", "connect 0", "write 0", "notify 0", "value [7, 8]"), events);
        // The test expects 2 here; after client.a(MAC) the disconnect test expects 0.
        assertEquals(2, client.b(MAC));
    }

    @Test
    public void refusedWriteReportsFailure() {
        connect();
        // Makes the shadowed GATT refuse the next characteristic write.
        gatt().setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_UNKNOWN);

        client.a(MAC, SERVICE, CHARACTER, new byte[] {1}, code -> events.add("write " + code));
        ShadowLooper.idleMainLooper();

        // Only the last entry is checked, because connect() has already logged its status and
        // connect events.
        assertEquals("write -1", events.get(events.size() - 1));
    }

    @Test
    public void disconnectReportsStatusAndLaterWritesFail() {
        connect();

        client.a(MAC);
        // The write is issued straight after client.a(MAC), with no looper idle in between.
        client.a(MAC, SERVICE, CHARACTER, new byte[] {1}, code -> events.add("write " + code));
        ShadowLooper.idleMainLooper();

        // The extra "status 32" entry falls between the connect result and the failed write.
        assertEquals(Arrays.asList("status 16", "connect 0", "status 32", "write -1"), events);
        assertEquals(0, client.b(MAC));
    }

    /** Connects to a stand-in device that offers one writable, notifying characteristic. */
    private BluetoothGattCharacteristic connect() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic character = new BluetoothGattCharacteristic(CHARACTER,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        // 0x2902 is the standard Client Characteristic Configuration descriptor, which a
        // characteristic needs for notifications to be switched on.
        character.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(character);

        client.a(MAC, new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                events.add("status " + status);
            }
        });
        client.connect(MAC, new BleConnectOptions.Builder().build(), (code, profile) -> events.add("connect " + code));
        // This first idle lets the connect call create a BluetoothGatt; gatt() reads get(0), which
        // throws on an empty list.
        ShadowLooper.idleMainLooper();
        // The service and notification permission are set before notifyConnection, so they are in
        // place when the connection is signalled.
        gatt().addDiscoverableService(service);
        gatt().allowCharacteristicNotification(character);
        gatt().notifyConnection(MAC);
        ShadowLooper.idleMainLooper();
        return character;
    }

    private BluetoothDevice device() {
        return adapter.getRemoteDevice(MAC);
    }

    private ShadowBluetoothGatt gatt() {
        // Always takes the first GATT recorded for the device; later connects to the same MAC are
        // not seen here.
        BluetoothGatt gatt = shadowOf(device()).getBluetoothGatts().get(0);
        return shadowOf(gatt);
    }
}
