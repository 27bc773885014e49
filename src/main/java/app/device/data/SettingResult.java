/*
 * Wraps one SettingOutcome for the women's-cycle setting. It is set in the constructor and can be
 * replaced later through the setter.
 */
package app.device.data;

import app.types.SettingOutcome;

/**
 * Result of the women's-cycle setting.
 */
public class SettingResult {
    private SettingOutcome outcome;

    /**
     * Accepts null; getOutcome then returns null.
     */
    public SettingResult(SettingOutcome outcome) {
        this.outcome = outcome;
    }

    public SettingOutcome getOutcome() {
        return this.outcome;
    }

    public void setOutcome(SettingOutcome outcome) {
        this.outcome = outcome;
    }

    @Override
    public String toString() {
        return "SettingResult{outcome=" + this.outcome + '}';
    }
}
