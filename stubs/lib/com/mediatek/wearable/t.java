package com.mediatek.wearable;

/**
 * Stand-in for a built-in controller of the MediaTek wearable SDK (obfuscated as t), which no
 * registry serves. The app only registers it; it takes the watch's frames of its type and does
 * nothing with them.
 */
public class t extends d_2 {
    private static t instance;

    private t() {
        super("t", 2);
    }

    public static t e() {
        if (instance == null) {
            instance = new t();
        }
        return instance;
    }
}
