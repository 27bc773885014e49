package com.inuker.bluetooth.library.j.j;

import java.util.UUID;

/**
 * Stands in for the unserved BLE client library's notify response: told whether enabling the
 * notification worked (0 = success), then every value the characteristic notifies.
 */
public interface d_2 {

    void a(UUID service, UUID character, byte[] value);

    void a(int code);
}
