package com.inuker.bluetooth.library.connect.listener;

/**
 * Stands in for the unserved BLE client library's connection status listener: told the device's
 * address and 0x10 once it is connected and ready, 0x20 once it is disconnected.
 */
public abstract class BleConnectStatusListener {

    public abstract void onConnectStatusChanged(String mac, int status);
}
