package app.device.data;

/**
 * Start information of an ECG measurement: its duration in seconds and the sampling rate.
 */
public class PulseResult {
    private int duration;
    private int samplingRate;

    public PulseResult() {
    }

    public PulseResult(int duration, int samplingRate) {
        this.duration = duration;
        this.samplingRate = samplingRate;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getSamplingRate() {
        return this.samplingRate;
    }

    @Override
    public String toString() {
        return "PulseResult{duration=" + this.duration
                + ", samplingRate=" + this.samplingRate + '}';
    }
}
