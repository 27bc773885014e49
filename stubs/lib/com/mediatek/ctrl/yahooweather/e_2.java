package com.mediatek.ctrl.yahooweather;

import android.content.Context;

import com.mediatek.wearable.d_2;

/**
 * Stand-in for the MediaTek wearable SDK's weather controller (obfuscated as e_2), which no
 * registry serves. The app only registers it with the manager, where the watch's weather frames
 * reach it.
 */
public class e_2 extends d_2 {
    private static e_2 instance;

    private e_2() {
        super("yahooweather", 7);
    }

    public static e_2 a(Context context) {
        if (instance == null) {
            instance = new e_2();
        }
        return instance;
    }
}
