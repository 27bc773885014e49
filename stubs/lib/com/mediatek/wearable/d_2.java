package com.mediatek.wearable;

import java.util.HashSet;

/**
 * Stand-in for the MediaTek wearable SDK's controller base class (obfuscated as d_2), which no
 * registry serves: one channel of a command type to the connected watch. Registered with
 * {@link w#a(d_2)}, it sends text commands to the watch and gets the watch's frames of its type.
 * Only the members the app calls or overrides.
 */
public class d_2 {
    private final int cmdType;
    private final HashSet<String> receiverTags = new HashSet<>();

    /** tag names the controller on the real link; the watch here reads the module from each command header. */
    protected d_2(String tag, int cmdType) {
        this.cmdType = cmdType;
    }

    /** The command type; frames of this type from the watch reach this controller. */
    public int a() {
        return cmdType;
    }

    /** The sub-module tags this controller takes for itself (none for a plain controller). */
    public HashSet<String> c() {
        return receiverTags;
    }

    /** The link state changed to state. */
    public void a(int state) {
    }

    /**
     * Sends data under the command header cmd to the connected watch; dropped while not connected.
     * response, progress and priority only steer the real link's queue and are not used here.
     */
    public void a(String cmd, byte[] data, boolean response, boolean progress, int priority) {
        w.o().send(this, cmd, data);
    }

    /** A frame of this controller's command type arrived from the watch. */
    public void a(byte[] data) {
    }
}
