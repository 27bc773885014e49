/*
 * Mutable holder for one blood pressure result: high and low pressure, a progress value and a
 * state. Each starts at 0 or null until its setter runs. Values are stored as given, so nothing
 * here checks that high is above low or that progress stays within a range.
 */
package app.device.data;

import app.types.BloodPressureState;

public class BpData {
    private int highPressure;
    private int lowPressure;
    private int progress;
    private BloodPressureState status;
    public int getHighPressure() {
        return this.highPressure;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public void setStatus(BloodPressureState status) {
        this.status = status;
    }

    public void ignore(boolean b) {
    }

    public int getLowPressure() {
        return this.lowPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public BloodPressureState getStatus() {
        return this.status;
    }

    public String toString() {
        return "BpData{status=" + this.status + ", progress=" + this.progress + ", highPressure=" + this.highPressure + ", lowPressure=" + this.lowPressure + '}';
    }
}
