/*
 * Holds one blood-oxygen automatic-detect setting: a night mode plus six integers, given and read
 * back by position. The values are set once in the constructor and have no setters. The class
 * checks no range, so each value reaches callers exactly as passed.
 */
package ble.device.ops.model.setting;

import app.types.Spo2hNightMode;

/**
 * The blood oxygen automatic-detect setting: the night mode and six values of the frame (start
 * and end time, then two flags).
 */
public class DeviceSettingData {
    private Spo2hNightMode nightMode;
    /**
     * Numbering starts at 2 because nightMode is the first constructor argument, so getValueN
     * returns the Nth constructor argument. For example, getValue5 returns the fifth argument.
     */
    private int value2;
    private int value3;
    private int value4;
    private int value5;
    private int value6;
    private int value7;

    public DeviceSettingData(Spo2hNightMode nightMode, int value2, int value3, int value4, int value5,
            int value6, int value7) {
        this.nightMode = nightMode;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
    }

    public Spo2hNightMode getNightMode() {
        return this.nightMode;
    }

    public int getValue2() {
        return this.value2;
    }

    public int getValue3() {
        return this.value3;
    }

    public int getValue4() {
        return this.value4;
    }

    public int getValue5() {
        return this.value5;
    }

    public int getValue6() {
        return this.value6;
    }

    public int getValue7() {
        return this.value7;
    }

    @Override
    public String toString() {
        return "DeviceSettingData{nightMode=" + this.nightMode
                + ", value2=" + this.value2
                + ", value3=" + this.value3
                + ", value4=" + this.value4
                + ", value5=" + this.value5
                + ", value6=" + this.value6
                + ", value7=" + this.value7 + '}';
    }
}
