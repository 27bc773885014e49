/*
 * addPacket decodes 3-byte samples into rawValues and moves them to pendingValues only once at
 * least 512 have built up. startSending's timer then reads pointsPerTick values per tick by
 * advancing readOffset; values stay in the list after they are read. reset clears every list and
 * replaces the timer, so startSending must be called again before any more data is sent.
 */
package app.util;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import app.listener.EcgCallback;

/**
 * ECG sample buffer.
 *
 * Incoming packets are decoded and their samples batched. Once started, a timer pushes
 * a fixed-size chunk to the listener at a regular interval.
 */
public class EcgStreamer {
    static int batchSize = 512;
    static int sampleRate = 25;
    int pointsPerTick;
    int intervalMs;
    Timer timer;
    CopyOnWriteArrayList<Integer> rawValues;
    /**
     * Holds each sample's packet sequence id, kept in step with rawValues as samples are added.
     */
    CopyOnWriteArrayList<Integer> valueIds;
    CopyOnWriteArrayList<Integer> pendingValues;
    int readOffset;
    EcgCallback listener;

    public EcgStreamer(EcgCallback listener) {
        // With integer division, 512/25 gives 20 values per tick and 1000/25 gives 40 ms, so 500
        // values a second reach the listener.
        pointsPerTick = batchSize / sampleRate;
        intervalMs = 1000 / sampleRate;
        timer = new Timer();
        rawValues = new CopyOnWriteArrayList<>();
        valueIds = new CopyOnWriteArrayList<>();
        pendingValues = new CopyOnWriteArrayList<>();
        readOffset = 0;
        this.listener = listener;
    }

    /**
     * Returns null until a whole tick is available; with 512 pending values and readOffset 500,
     * 500+20 exceeds 512, so the next batch waits for the next 512 values.
     */
    private int[] takeBatch() {
        int available = pendingValues.size();
        if (available < readOffset + pointsPerTick) {
            return null;
        }
        int[] batch = new int[pointsPerTick];
        int end = readOffset + pointsPerTick;
        for (int i = readOffset; i < end; i++) {
            batch[i - readOffset] = pendingValues.get(i);
        }
        readOffset = end;
        return batch;
    }

    // The raw sample is 18 bits; sign-extend it to 32 bits.
    int signExtend18(int value) {
        // For example, 0x20000 has bit 17 set and becomes -131072, while 0x1FFFF stays 131071.
        int signBit = (value >> 17) & 1;
        if (signBit == 0) {
            return value & 0x0003FFFF;
        }
        if (1 == signBit) {
            return value | 0xFFFC0000;
        }
        return 0x00020000;
    }

    /**
     * Joins the hex strings of the fourth- and third-from-last bytes and parses them as one
     * hexadecimal number.
     */
    int readSequenceId(byte[] packet) {
        String[] hex = ByteUtils.toHexStrings(packet);
        String highHex = hex[hex.length - 4] + hex[hex.length - 3];
        return Integer.valueOf(highHex, 16);
    }

    public void reset() {
        this.readOffset = 0;
        if (!rawValues.isEmpty()) {
            rawValues.clear();
        }
        if (!valueIds.isEmpty()) {
            valueIds.clear();
        }
        if (!pendingValues.isEmpty()) {
            pendingValues.clear();
        }
        resetTimer();
    }

    public void resetTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
    }

    int[] decodeSamples(byte[] packet) {
        // Byte 0 is skipped and samples start at byte 1; a 20-byte packet gives (20-5)/3 = 5
        // samples from bytes 1 to 15.
        int count = (packet.length - 5) / 3;
        int[] values = new int[count];
        String[] hex = ByteUtils.toHexStrings(packet);
        for (int i = 0; i < count; i++) {
            int base = i * 3;
            String sample = hex[base + 1] + hex[base + 2] + hex[base + 3];
            if (sample.equals("020202")) {
                // Marker run: the sample stays 0.
            } else {
                Integer numb = Integer.valueOf(sample, 16);
                // The triplet 16777215 maps to Integer.MAX_VALUE instead of being sign-extended.
                if (numb == 16777215) {
                    values[i] = Integer.MAX_VALUE;
                } else {
                    values[i] = signExtend18(numb);
                }
            }
        }
        return values;
    }

    /**
     * Without a listener, nothing is scheduled; otherwise the first tick comes after 2000 ms and
     * then every intervalMs, and empty or null batches are skipped.
     */
    public void startSending() {
        if (listener == null) {
            return;
        }
        TimerTask timerTask = new TimerTask() {
            public void run() {
                int[] segment = takeBatch();
                if (segment != null && segment.length != 0) {
                    listener.onEcgData(segment);
                }
            }
        };
        timer.schedule(timerTask, 2000L, intervalMs);
    }

    public void addPacket(byte[] packet) {
        int sequenceId = readSequenceId(packet);
        int[] sample = decodeSamples(packet);
        for (int i = 0; i < sample.length; i++) {
            rawValues.add(sample[i]);
            valueIds.add(sequenceId);
        }
        int i = rawValues.size();
        // Below 512 values, samples wait in rawValues; once the count reaches 512, the whole run,
        // which may be more than 512, moves to pendingValues at once.
        if (i < 512) {
            return;
        }
        pendingValues.addAll(rawValues);
        rawValues.clear();
    }

    /**
     * Only replaces the timer; buffered values and readOffset are kept.
     */
    public void restartTimer() {
        resetTimer();
    }
}
