package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the MediaTek wearable SDK's listener (obfuscated as v), which no registry serves:
 * what the manager {@link w} reports to the app. Only the members the app implements.
 */
public interface v {
    /** The link went from oldState to newState (2 connecting, 3 connected, 4 failed, 5 lost, 0 closed). */
    void a(int oldState, int newState);

    /** The remote device was set to another one. */
    void b(BluetoothDevice device);

    /** A device was seen while scanning (this stand-in does not scan). */
    void c(BluetoothDevice device);

    /** The working mode was switched to mode. */
    void d(int mode);
}
