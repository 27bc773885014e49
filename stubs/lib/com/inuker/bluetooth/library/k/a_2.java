package com.inuker.bluetooth.library.k;

import android.util.Log;

/**
 * Stands in for the unserved BLE client library's log helper.
 */
public class a_2 {

    private static final String TAG = "BluetoothClient";

    public static void b(String msg) {
        Log.d(TAG, msg);
    }

    public static void a(Throwable e) {
        Log.e(TAG, "", e);
    }
}
