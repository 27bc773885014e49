package app.vep.ble.callback;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Base of the callback that takes the frames notified by the watch.
 */
public abstract class DataReceiveCallback implements DataReceivedCallback {
    @Override
    public void onDataReceived(BluetoothDevice device, Data data) {
    }
}
