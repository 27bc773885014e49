package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothAdapter;

import com.inuker.bluetooth.library.search.i.a_2;

/**
 * Stands in for the unserved BLE client library's searcher base: holds the adapter and the
 * response of the running search, and reports found devices, stop and cancel to it.
 */
public abstract class e_2 {

    protected BluetoothAdapter a;

    private a_2 b;

    /**
     * Starts a search that reports to {@code response}; subclasses then start scanning on the
     * adapter, looked up again here since the searchers are process-wide singletons.
     */
    public void a(a_2 response) {
        a = com.inuker.bluetooth.library.k.b_2.a();
        b = response;
    }

    /** Cancels the search. */
    protected void a() {
        a_2 response = b;
        b = null;
        if (response != null) {
            response.c();
        }
    }

    /** Stops the search when its time is up. */
    public void b() {
        a_2 response = b;
        b = null;
        if (response != null) {
            response.b();
        }
    }

    protected void a(SearchResult result) {
        a_2 response = b;
        if (response != null) {
            response.a(result);
        }
    }
}
