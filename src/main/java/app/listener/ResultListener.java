/*
 * A single-method callback through which the screen brightness setting arrives as a
 * ScreenLightSetting.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.ScreenLightSetting;

/**
 * The screen brightness setting.
 */
public interface ResultListener extends ResponseCallback {
    void onResult(ScreenLightSetting setting);
}
