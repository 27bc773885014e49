package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.inuker.bluetooth.library.connect.BleConnection;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.j.j.d_2;
import com.inuker.bluetooth.library.j.j.g_2;
import com.inuker.bluetooth.library.j.j.h_2;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchSession;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the unserved BLE client library's client: searches, and keeps one connection per
 * device address through which connect, write, notify, unnotify, MTU and disconnect go.
 */
public class BluetoothClient implements a_2 {

    private final Context context;
    private final Map<String, BleConnection> connections = new HashMap<>();
    private SearchSession search;

    public BluetoothClient(Context context) {
        com.inuker.bluetooth.library.k.b_2.a(context);
        this.context = context;
    }

    private synchronized BleConnection connection(String mac) {
        BleConnection connection = connections.get(mac);
        if (connection == null) {
            // an address that cannot be reached gets a connection with no device, whose requests fail
            connection = new BleConnection(context, BluetoothAdapter.checkBluetoothAddress(mac)
                    ? com.inuker.bluetooth.library.k.b_2.a().getRemoteDevice(mac) : null);
            connections.put(mac, connection);
        }
        return connection;
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        connection(mac).connect(options, response);
    }

    /** Disconnects the device. */
    public void a(String mac) {
        connection(mac).disconnect();
    }

    /** The device's BluetoothProfile connection state. */
    public int b(String mac) {
        BleConnection connection = connections.get(mac);
        return connection == null ? BluetoothProfile.STATE_DISCONNECTED : connection.getState();
    }

    /** Registers a listener of the device's connection status. */
    public void a(String mac, BleConnectStatusListener listener) {
        connection(mac).addStatusListener(listener);
    }

    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        connection(mac).requestMtu(mtu, response);
    }

    @Override
    public void a(String mac, UUID service, UUID character, byte[] value, h_2 response) {
        connection(mac).write(service, character, value, response);
    }

    @Override
    public void a(String mac, UUID service, UUID character, d_2 response) {
        connection(mac).notify(service, character, response);
    }

    @Override
    public void a(String mac, UUID service, UUID character, g_2 response) {
        connection(mac).unnotify(service, character, response);
    }

    /** Starts a search, cancelling the running one. */
    public synchronized void search(SearchRequest request, SearchResponse response) {
        a();
        search = new SearchSession(request, response);
        search.start();
    }

    /** Cancels the running search. */
    public synchronized void a() {
        if (search != null) {
            search.cancel();
            search = null;
        }
    }
}
