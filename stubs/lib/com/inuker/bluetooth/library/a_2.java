package com.inuker.bluetooth.library;

import com.inuker.bluetooth.library.j.j.d_2;
import com.inuker.bluetooth.library.j.j.g_2;
import com.inuker.bluetooth.library.j.j.h_2;

import java.util.UUID;

/**
 * Stands in for the unserved BLE client library's client interface, as the command handlers use
 * it: write, notify and unnotify on a connected device, each answered through its response.
 */
public interface a_2 {

    void a(String mac, UUID service, UUID character, byte[] value, h_2 response);

    void a(String mac, UUID service, UUID character, d_2 response);

    void a(String mac, UUID service, UUID character, g_2 response);
}
