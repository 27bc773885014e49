/*
 * Runs a Bluetooth Low Energy scan as one shared search instance. Starting passes the callback
 * field c to startLeScan. Each callback wraps the device, RSSI and raw scan record in a
 * SearchResult for the inherited a(SearchResult). Both stop paths call stopLeScan with that same
 * callback object before calling the parent.
 */
package com.inuker.bluetooth.library.search.h;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.e_2;

public class a_2 extends e_2 {

    private static class b_2 {
        private static a_2 a = new a_2();
    }

    public static a_2 c() {
        return b_2.a;
    }

    private a_2() {
        a = com.inuker.bluetooth.library.k.b_2.a();
    }

    @TargetApi(18)
    @Override
    public void a(com.inuker.bluetooth.library.search.i.a_2 response) {
        super.a(response);
        a.startLeScan(c);
    }

    @TargetApi(18)
    @Override
    protected void a() {
        a.stopLeScan(c);
        super.a();
    }
    
    @TargetApi(18)
    @Override
    public void b() {
        // Any exception from stopping is handed to k.a_2.a, so super.b() still runs.
        try {
            a.stopLeScan(c);
        } catch (Exception e) {
            com.inuker.bluetooth.library.k.a_2.a(e);
        }
        super.b();
    }

    private final BluetoothAdapter.LeScanCallback c = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi,
                byte[] scanRecord) {
            final SearchResult result = new SearchResult(device, rssi,
                    scanRecord);
            a_2.this.a(result);
        }
    };
}
