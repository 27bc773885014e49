package com.mediatek.camera.service;

import com.mediatek.wearable.d_2;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the MediaTek wearable SDK's remote-camera controller (obfuscated as b_2), which no
 * registry serves. It keeps the app's camera service and tells the watch whether the phone's camera
 * opened and when it closed. Only the members the app calls.
 */
public class b_2 extends d_2 {
    private static b_2 instance;
    private static Object cameraService;

    private b_2() {
        super("camera", 6);
    }

    public static b_2 f() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    /** Installs the app's camera service, which the watch's camera requests go to. */
    public static void a(Object service) {
        cameraService = service;
    }

    /** The phone's camera was closed. */
    public void e() {
        send("closed");
    }

    /** The phone's camera opened, or failed to. */
    public void a(boolean opened) {
        send(opened ? "open|1" : "open|0");
    }

    private void send(String state) {
        byte[] data = state.getBytes(StandardCharsets.UTF_8);
        a("camera 0 " + data.length + " ", data, false, false, 0);
    }
}
