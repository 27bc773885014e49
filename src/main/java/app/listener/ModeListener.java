package app.listener;

import app.callback.ResponseCallback;
import app.device.data.ScreenLightInfo;

/**
 * The screen information the watch reports.
 */
public interface ModeListener extends ResponseCallback {
    void onScreenInfo(ScreenLightInfo info);
}
