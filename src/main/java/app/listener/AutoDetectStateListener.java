/*
 * A single-method callback that delivers each automatic measuring state as one AutoDetectStateData
 * object.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.AutoDetectStateData;

/**
 * The watch's automatic measuring state.
 */
public interface AutoDetectStateListener extends ResponseCallback {
    void onAutoDetectState(AutoDetectStateData data);
}
