package com.inuker.bluetooth.library.k;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Stands in for the unserved BLE client library's Bluetooth helper: the adapter, and receivers
 * registered on the context that the client was made with.
 */
public class b_2 {

    private static Context context;

    /** Keeps the context that receivers are registered on; the client calls it first. */
    public static void a(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static BluetoothAdapter a() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static void b(BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    public static void b(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
