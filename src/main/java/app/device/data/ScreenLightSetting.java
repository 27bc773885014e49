/*
 * Pairs a settings read result with a SampleData payload, both fixed at construction. Both values
 * are read only through toString.
 */
package app.device.data;

import app.sample.SampleData;
import app.types.SettingReadResult;

/**
 * 屏幕亮度设置
 */
public class ScreenLightSetting {
    private SettingReadResult status;
    private SampleData screenSetting;


    /**
     * Stores both references as passed, with no null check. toString prints "null" for either one
     * if it is missing.
     */
    public ScreenLightSetting(SettingReadResult status, SampleData screenSetting) {
        this.status = status;
        this.screenSetting = screenSetting;
    }

    @Override
    public String toString() {
        return "ScreenLightData{" +
            "status=" + status +
            ", screenSetting=" + screenSetting +
            '}';
    }
}
