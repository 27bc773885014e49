package app.vep.ble.event;

import android.bluetooth.BluetoothDevice;

/**
 * One device found by the scan, with the watch type its advertisement was sorted into (2, 3 or 4).
 */
public class DeviceFoundEvent {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final int type;

    public DeviceFoundEvent(BluetoothDevice device, int rssi, byte[] scanRecord, int type) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.type = type;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getType() {
        return type;
    }
}
