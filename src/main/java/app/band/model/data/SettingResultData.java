/*
 * Carries the four values of a user-setting reply through plain setters and getters. Nothing is
 * checked or derived, so a value never set reads as null for the result and unit, 0 for the step
 * goal and false for the flag.
 */
package app.band.model.data;

import app.types.SettingContentResult;
import app.types.UnitFlag;

/**
 * A user-setting content reply: the result, the step goal, the women's-function flag and the
 * temperature unit.
 */
public class SettingResultData {
    private SettingContentResult result;
    private int totalSteps;
    private boolean female;
    private UnitFlag unit;

    public SettingContentResult getResult() {
        return this.result;
    }

    public int getTotalSteps() {
        return this.totalSteps;
    }

    public boolean isFemale() {
        return this.female;
    }

    public UnitFlag getUnit() {
        return this.unit;
    }

    public void setResult(SettingContentResult result) {
        this.result = result;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public void setFemale(boolean female) {
        this.female = female;
    }

    public void setUnit(UnitFlag unit) {
        this.unit = unit;
    }

    /**
     * Joins the four values in declaration order; result and unit print through their own
     * toString, or as null when never set.
     */
    @Override
    public String toString() {
        return "SettingResultData{result=" + this.result
                + ", totalSteps=" + this.totalSteps
                + ", female=" + this.female
                + ", unit=" + this.unit + '}';
    }
}
