package com.inuker.bluetooth.library.j.j;

/**
 * Stands in for the unserved BLE client library's write response: told the result code of one
 * characteristic write (0 = success).
 */
public interface h_2 {

    void a(int code);
}
