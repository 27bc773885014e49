/*
 * Carries the status of one measuring mode as reported by the watch: the support/switch state, the
 * measure state and up to three integer values. The object is filled only through setters and
 * exposes its contents only through toString, so a fresh instance prints null states and zeros.
 */
package app.device.data;

import app.types.MeasureState;
import app.types.SupportSwitchState;

/**
 * Status of a measuring mode: whether it is supported and on, the measure state and its values.
 */
public class ModeStatus {
    private SupportSwitchState switchState;
    private MeasureState measureState;
    private int stateValue;
    /**
     * Tells whether extraValue carries a reading. When it is false, extraValue still holds
     * whatever was last set, 0 by default, so readers should check this flag first.
     */
    private boolean hasExtraValue;
    private int extraValue;
    private int typedValue;

    public void setSwitchState(SupportSwitchState switchState) {
        this.switchState = switchState;
    }

    public void setMeasureState(MeasureState measureState) {
        this.measureState = measureState;
    }

    public void setStateValue(int stateValue) {
        this.stateValue = stateValue;
    }

    public void setHasExtraValue(boolean hasExtraValue) {
        this.hasExtraValue = hasExtraValue;
    }

    public void setExtraValue(int extraValue) {
        this.extraValue = extraValue;
    }

    public void setTypedValue(int typedValue) {
        this.typedValue = typedValue;
    }

    @Override
    public String toString() {
        return "ModeStatus{switchState=" + this.switchState
                + ", measureState=" + this.measureState
                + ", stateValue=" + this.stateValue
                + ", hasExtraValue=" + this.hasExtraValue
                + ", extraValue=" + this.extraValue
                + ", typedValue=" + this.typedValue + '}';
    }
}
