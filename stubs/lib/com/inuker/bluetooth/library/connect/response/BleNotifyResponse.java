package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.j.j.d_2;

import java.util.UUID;

/**
 * Stands in for the unserved BLE client library's notify response under its readable names; the
 * client sees it as the short-named one.
 */
public interface BleNotifyResponse extends d_2 {

    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);

    @Override
    default void a(UUID service, UUID character, byte[] value) {
        onNotify(service, character, value);
    }

    @Override
    default void a(int code) {
        onResponse(code);
    }
}
