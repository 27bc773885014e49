package app.vep.ble.callback;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.DataSentCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Base of the callback told of each write to, and each read of, the write characteristic.
 */
public abstract class DataSendCallback extends DataReceiveCallback implements DataSentCallback {
    @Override
    public void onDataSent(BluetoothDevice device, Data data) {
    }
}
