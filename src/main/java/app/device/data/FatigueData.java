/*
 * Collects one fatigue reading through four setters: switch state, measuring state, progress and
 * value. Outside this class it is read only through toString.
 */
package app.device.data;

import app.types.MeasureState;
import app.types.SwitchState;

/**
 * 疲劳度
 * */
public class FatigueData {
    /**
     * Stays null until setFatigueState is called, and toString then prints "null".
     */
    private SwitchState fatigueState;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDeviceState(MeasureState deviceState) {
        this.deviceState = deviceState;
    }

    public void setFatigueState(SwitchState fatigueState) {
        this.fatigueState = fatigueState;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Declared below the setters that use it, which Java allows for fields. Until setDeviceState
     * runs it is null.
     */
    private MeasureState deviceState;
    private int progress;
    private int value;


    @Override
    public String toString() {
        return "FatigueData{" +
            "fatigueState=" + fatigueState +
            ", deviceState=" + deviceState +
            ", progress=" + progress +
            ", value=" + value +
            '}';
    }
}
