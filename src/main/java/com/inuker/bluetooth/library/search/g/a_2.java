/*
 * Runs a classic Bluetooth discovery as one shared search instance. Starting a search registers a
 * found-device receiver and restarts discovery. Each found device is wrapped in a SearchResult and
 * passed to the inherited a(SearchResult). Both stop paths unregister the receiver and cancel
 * discovery before calling the parent.
 */
package com.inuker.bluetooth.library.search.g;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.e_2;

public class a_2 extends e_2 {

    /**
     * Holder class: the single instance is created the first time c() reads it, and only once.
     */
    private static class b_2 {
        private static a_2 a = new a_2();
    }

    public static a_2 c() {
        return b_2.a;
    }

    private a_2() {
        a = com.inuker.bluetooth.library.k.b_2.a();
    }

    @Override
    public void a(com.inuker.bluetooth.library.search.i.a_2 response) {
        super.a(response);

        // The receiver is registered before discovery starts, so no found-device broadcast arrives
        // unheard. A discovery that is already running is cancelled, so this search starts its
        // own.
        d();

        if (a.isDiscovering()) {
            a.cancelDiscovery();
        }

        a.startDiscovery();
    }

    @Override
    protected void a() {
        e();

        if (a.isDiscovering()) {
            a.cancelDiscovery();
        }

        super.a();
    }

    /**
     * Receiver for found devices, null while unregistered. This lets d() and e() run repeatedly
     * without registering twice or unregistering an absent receiver.
     */
    private c_2 c;

    private void d() {
        if (c == null) {
            c = new c_2();
            com.inuker.bluetooth.library.k.b_2.b(c, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        }
    }

    private void e() {
        if (c != null) {
            com.inuker.bluetooth.library.k.b_2.b(c);
            c = null;
        }
    }

    @Override
    public void b() {
        e();
        if (a.isDiscovering()) {
            a.cancelDiscovery();
        }
        super.b();
    }

    private class c_2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // RSSI falls back to Short.MIN_VALUE when the broadcast carries none. Classic
                // discovery gives no scan record, hence the null.
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI,
                        Short.MIN_VALUE);
                SearchResult result = new SearchResult(device, rssi, null);
                a_2.this.a(result);
            }
        }
    }
}
