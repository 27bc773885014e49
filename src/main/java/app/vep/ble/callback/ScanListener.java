package app.vep.ble.callback;

import app.vep.ble.event.DeviceFoundEvent;

/**
 * Receives the results of VepBleManager.startScan.
 */
public interface ScanListener {
    void onDeviceFound(DeviceFoundEvent event);

    void onScanFailed();

    void onAlreadyScanning();
}
