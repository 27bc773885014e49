package app.vep.ble.callback;

import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * The connection events of the type-2 link, as the BLE library reports them.
 */
public interface VepConnectListener extends BleManagerCallbacks {
}
