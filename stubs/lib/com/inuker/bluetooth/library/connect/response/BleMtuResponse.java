package com.inuker.bluetooth.library.connect.response;

/**
 * Stands in for the unserved BLE client library's MTU response: the result code (0 = success) and
 * the MTU in effect afterwards.
 */
public interface BleMtuResponse {

    void onResponse(int code, Integer mtu);
}
