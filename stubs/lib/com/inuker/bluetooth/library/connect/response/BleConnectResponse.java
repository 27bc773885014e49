package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Stands in for the unserved BLE client library's connect response: the result code (0 = success)
 * and, on success, the discovered profile.
 */
public interface BleConnectResponse {

    void onResponse(int code, BleGattProfile profile);
}
