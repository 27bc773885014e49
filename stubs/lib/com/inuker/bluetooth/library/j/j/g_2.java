package com.inuker.bluetooth.library.j.j;

/**
 * Stands in for the unserved BLE client library's unnotify response: told whether disabling a
 * notification worked (0 = success).
 */
public interface g_2 {

    void a(int code);
}
