/*
 * A one-method callback that returns the screen-on duration setting as a ScreenLightTime object.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.ScreenLightTime;

/**
 * The screen-on duration setting.
 */
public interface ReadListener extends ResponseCallback {
    void onScreenLightTime(ScreenLightTime screenLightTime);
}
