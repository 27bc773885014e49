package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the MediaTek wearable SDK's manager (obfuscated as w), which no registry serves.
 * It keeps the working mode, the remote device, the registered controllers and listeners, and the
 * link to the {@link Type3Watch} in range at the remote device's address. Connecting reports 2,
 * then 3 when a watch answers at that address or 4 when none does; every change reaches each
 * listener and controller. Controllers' sends go to the linked watch, and its frames come back on
 * the main thread to the controllers of the same command type. Only the members the app calls.
 */
public class w {
    private static final int STATE_CLOSED = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_FAILED = 4;

    private static w instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashSet<d_2> controllers = new HashSet<>();
    private final List<v> listeners = new CopyOnWriteArrayList<>();
    private boolean supportBle;
    private int mode;
    private int state;
    private BluetoothDevice remote;
    Type3Watch watch;

    public static w o() {
        if (instance == null) {
            instance = new w();
        }
        return instance;
    }

    /** init: whether the GATT mode may be used; the device name and config resource are not read here. */
    public void a(boolean supportBle, Context context, String deviceName, int configRes) {
        this.supportBle = supportBle;
    }

    /** The working mode: 0 SPP, 1 GATT. */
    public int h() {
        return mode;
    }

    /** Switches between SPP and GATT when init allowed GATT, and reports the new mode. */
    public void k() {
        if (!supportBle) return;
        mode = mode == 0 ? 1 : 0;
        for (v listener : listeners) {
            listener.d(mode);
        }
    }

    public int c() {
        return state;
    }

    public void c(BluetoothDevice device) {
        if (device == null || device.equals(remote)) return;
        remote = device;
        for (v listener : listeners) {
            listener.b(device);
        }
    }

    public BluetoothDevice e() {
        return remote;
    }

    /** Connects to the remote device; the result comes through the listeners. */
    public void a() {
        if (remote == null || state == STATE_CONNECTING || state == STATE_CONNECTED) return;
        setState(STATE_CONNECTING);
        String address = remote.getAddress();
        handler.post(() -> {
            if (state != STATE_CONNECTING) return;
            watch = Type3Watch.IN_RANGE.get(address);
            setState(watch == null ? STATE_FAILED : STATE_CONNECTED);
        });
    }

    /** Disconnects on the app's request. */
    public void b() {
        watch = null;
        if (state != STATE_CLOSED) setState(STATE_CLOSED);
    }

    public HashSet<d_2> d() {
        return controllers;
    }

    public void a(d_2 controller) {
        controllers.add(controller);
    }

    public void b(d_2 controller) {
        controllers.remove(controller);
    }

    public void a(v listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void b(v listener) {
        listeners.remove(listener);
    }

    private void setState(int newState) {
        int oldState = state;
        state = newState;
        for (d_2 controller : new ArrayList<>(controllers)) {
            controller.a(newState);
        }
        for (v listener : listeners) {
            listener.a(oldState, newState);
        }
    }

    void send(d_2 from, String cmd, byte[] data) {
        if (state != STATE_CONNECTED || watch == null) return;
        watch.receive(from.a(), cmd, new String(data, StandardCharsets.UTF_8));
    }

    /** A frame from the watch, handed to the controllers of cmdType on the main thread. */
    void deliver(int cmdType, String frame) {
        byte[] data = frame.getBytes(StandardCharsets.UTF_8);
        handler.post(() -> {
            if (state != STATE_CONNECTED) return;
            for (d_2 controller : new ArrayList<>(controllers)) {
                if (controller.a() == cmdType) controller.a(data);
            }
        });
    }
}
