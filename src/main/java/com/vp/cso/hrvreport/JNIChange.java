package com.vp.cso.hrvreport;

/**
 * The ECG waveform filter that the ECG code calls by its native-library name, written in Java: it
 * takes the baseline out of a block of samples, holds samples spoilt by movement, and smooths the
 * rest.
 */
public class JNIChange {

    /**
     * Filters the first {@code length} samples of {@code ecg} into {@code out}. The baseline is the
     * mean over {@code baselineCentiseconds} hundredths of a second around each point; a sample
     * whose {@code motion} value exceeds {@code motionLimit} keeps the previous output; the rest
     * is averaged over {@code smoothWindow} points, {@code passes} times, and scaled by
     * {@code gainPercent}. The last two values are accepted as the callers pass them.
     */
    public void ecgFilter(int[] ecg, int[] motion, int[] out, int sampleRate, int gainPercent,
                          int baselineCentiseconds, int motionLimit, int passes, int length, int smoothWindow,
                          int reservedA, int reservedB) {
        int[] signal = new int[length];
        int half = Math.max(1, sampleRate * baselineCentiseconds / 200);
        for (int i = 0; i < length; i++) {
            signal[i] = ecg[i] - mean(ecg, i, half, length);
        }
        for (int pass = 0; pass < Math.max(1, passes); pass++) {
            int[] smoothed = new int[length];
            for (int i = 0; i < length; i++) {
                smoothed[i] = mean(signal, i, Math.max(1, smoothWindow / 2), length);
            }
            signal = smoothed;
        }
        for (int i = 0; i < length; i++) {
            out[i] = i > 0 && motion[i] > motionLimit ? out[i - 1] : signal[i] * gainPercent / 100;
        }
    }

    private static int mean(int[] values, int at, int half, int length) {
        long sum = 0;
        int from = Math.max(0, at - half);
        int to = Math.min(length - 1, at + half);
        for (int k = from; k <= to; k++) {
            sum += values[k];
        }
        return (int) (sum / (to - from + 1));
    }
}
