package ble.device.ops.callback.operate;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Result of connecting to a watch (0 = connected): the discovered profile and whether the watch
 * is in upgrade (OAD) mode.
 */
public interface ConnectListener {
    void onConnected(int code, BleGattProfile profile, boolean oadModel);
}
