/*
 * Holds a screen read result: a status code, a screen index and an image source type, filled
 * through setters and read only through toString.
 */
package app.device.data;

import app.types.ImageSourceType;
import app.types.SettingReadCode;

/**
 * 屏幕类型及序号
 */
public class ScreenLightInfo {
    private SettingReadCode status;
    private int screenIndex;
    /**
     * Unlike the other two fields, this one is package-private, so same-package code can read it
     * directly. It stays null until set.
     */
    ImageSourceType screenType;

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public void setStatus(SettingReadCode status) {
        this.status = status;
    }

    public void setScreenType(ImageSourceType screenType) {
        this.screenType = screenType;
    }

    @Override
    public String toString() {
        return "ScreenLightData{" +
                "status=" + status +
                ", screenType=" + screenType +
                ", screenIndex=" + screenIndex +
                '}';
    }
}
