package ble.device.ops.listener.callback;

import com.inuker.bluetooth.library.j.j.h_2;

/**
 * Result code of a write, a disconnect or another request to the watch (0 = success); passed
 * where the BLE client takes its write response.
 */
public interface DisconnectCallback extends h_2 {
}
