/*
 * Receives the filled CustomSettings bean; fields the reply did not set keep their UNSUPPORT or
 * NONE defaults.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.settings.CustomSettings;

/**
 * The watch's personal settings.
 */
public interface StatusListener2 extends ResponseCallback {
    void onCustomSettings(CustomSettings customSettings);
}
