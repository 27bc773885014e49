package app.vep.ble.callback;

import android.bluetooth.BluetoothDevice;

/**
 * Link events and data of either watch path (type 2 through the BLE library, type 4 through
 * WatchManager), passed to each listener added to VepBleManager.
 */
public interface VepDeviceListener {
    /** One whole frame from the type-2 watch, its 8-byte header included. */
    void onDataReceived(byte[] data);

    void onLinkConnected(BluetoothDevice device);

    void onLinkDisconnected(BluetoothDevice device);

    /** Type 4: the notify channel is open, the watch is ready. */
    void onLinkNotifyEnabled(BluetoothDevice device);

    void onDeviceConnecting(BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device);

    /** Type 2: services found and notifications enabled, the watch is ready. */
    void onDeviceReady(BluetoothDevice device);

    void onDeviceLost(BluetoothDevice device);

    void onDeviceStateChanged(BluetoothDevice device);

    void onDeviceConnectFailed(BluetoothDevice device);

    void onDeviceFound(BluetoothDevice device);
}
