/*
 * Holds a blood pressure setting: a result status, a detect model, high and low pressure values,
 * an isAngioAdjuster flag and angioAdjusterProgress. The constructor fills the first four and
 * leaves the flag false and the progress 0. Any field can then be replaced by its setter, and only
 * toString reads them.
 */
package app.device.data;

import app.types.AngioAdjusterResult;
import app.types.DetectModelType;

public class BpSettingData {
    private int angioAdjusterProgress;
    private boolean isAngioAdjuster;
    private DetectModelType model;
    private int highPressure;
    private int lowPressure;
    private AngioAdjusterResult status;

    public BpSettingData(AngioAdjusterResult status, DetectModelType model, int highPressure, int lowPressure) {
        this.status = status;
        this.model = model;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
    }

    public void setAngioAdjusterProgress(int angioAdjusterProgress) {
        this.angioAdjusterProgress = angioAdjusterProgress;
    }

    public void setModel(DetectModelType model) {
        this.model = model;
    }

    public void setStatus(AngioAdjusterResult status) {
        this.status = status;
    }

    public void setAngioAdjuster(boolean isAngioAdjuster) {
        this.isAngioAdjuster = isAngioAdjuster;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public String toString() {
        return "BpSettingData{status=" + this.status + ", model=" + this.model + ", highPressure=" + this.highPressure + ", lowPressure=" + this.lowPressure + ", angioAdjusterProgress=" + this.angioAdjusterProgress + ", isAngioAdjuster=" + this.isAngioAdjuster + '}';
    }
}
