/*
 * Wraps one DeviceOpenCloseResult for an open/close setting. It is filled only through setResult,
 * so it stays null until set.
 */
package app.device.data;

import app.types.DeviceOpenCloseResult;

/**
 * Result of an open/close setting.
 */
public class SettingResultData {
    private DeviceOpenCloseResult result;

    public DeviceOpenCloseResult getResult() {
        return this.result;
    }

    public void setResult(DeviceOpenCloseResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "SettingResultData{result=" + this.result + '}';
    }
}
