/*
 * addPacket runs on the caller's thread: it decodes bytes into rawValues, passes each full block
 * through the native filter and appends the result to filteredValues. The timer task from start
 * reads batches from filteredValues at readOffset on its own thread. Copy-on-write lists let both
 * threads touch the lists without locks. filteredValues is only cleared by reset, so readOffset
 * counts from the first filtered sample since then.
 */
package app.util;

import app.listener.EcgCallback;
import com.vp.cso.hrvreport.JNIChange;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ECG sample buffer for watches that sample at 250 Hz. Each light-channel packet holds 16-bit
 * samples (high byte first); every 250 samples are filtered as one block, and once started a
 * timer hands the listener ten filtered samples every 40 ms (250 a second).
 */
public class EcgDecoder250 {
    static final int BLOCK = 250;
    static final int POINTS_PER_TICK = 10;
    final JNIChange filter;
    final EcgCallback listener;
    final CopyOnWriteArrayList<Integer> rawValues = new CopyOnWriteArrayList<>();
    final CopyOnWriteArrayList<Integer> filteredValues = new CopyOnWriteArrayList<>();
    int readOffset;
    Timer timer;

    public EcgDecoder250(JNIChange filter, EcgCallback listener) {
        this.filter = filter;
        this.listener = listener;
    }

    public void reset() {
        // Stops the timer first, so no tick reads the lists while they are being cleared.
        stop();
        readOffset = 0;
        rawValues.clear();
        filteredValues.clear();
    }

    public void start() {
        // Cancels any earlier timer, so calling start twice still leaves a single 40 ms task.
        stop();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Waits until a full batch lies past readOffset. With no listener the offset does
                // not move, so no samples are skipped.
                if (filteredValues.size() < readOffset + POINTS_PER_TICK || listener == null) return;
                int[] batch = new int[POINTS_PER_TICK];
                for (int i = 0; i < POINTS_PER_TICK; i++) {
                    batch[i] = filteredValues.get(readOffset + i);
                }
                readOffset += POINTS_PER_TICK;
                listener.onEcgData(batch);
            }
        }, 0L, 40L);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void addPacket(byte[] packet) {
        for (int i = 0; i + 1 < packet.length; i += 2) {
            // The cast to short sign-extends, so bytes 0xFF 0x38 give -200. An odd trailing byte
            // is dropped.
            rawValues.add((int) (short) ((packet[i] & 0xFF) << 8 | (packet[i + 1] & 0xFF)));
        }
        // Fewer than 250 leftover samples wait in rawValues for the next packet.
        while (rawValues.size() >= BLOCK) {
            int[] in = new int[BLOCK];
            int[] out = new int[BLOCK];
            for (int i = 0; i < BLOCK; i++) {
                // Takes samples oldest first, and each removal copies the whole copy-on-write
                // list.
                in[i] = rawValues.remove(0);
            }
            // The filter's result is read from out after the call, and a fresh array is passed as
            // the second argument each time.
            filter.ecgFilter(in, new int[BLOCK], out, BLOCK, 100, 30, 124, 1, BLOCK, 7, 4, 3);
            for (int value : out) {
                filteredValues.add(value);
            }
        }
    }
}
