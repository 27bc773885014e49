package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

/**
 * Stands in for the unserved BLE client library's search result: a found device, its signal
 * strength and its advertisement bytes (null from classic discovery).
 */
public class SearchResult {

    public final BluetoothDevice device;
    public final int rssi;
    public final byte[] scanRecord;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    /** The device's MAC address. */
    public String a() {
        return device.getAddress();
    }

    @Override
    public String toString() {
        return "SearchResult{mac=" + a() + ", rssi=" + rssi + "}";
    }
}
