package app.listener;

import app.callback.ResponseCallback;
import app.device.data.StateData;

/**
 * A switch state (wear check).
 */
public interface StateListener extends ResponseCallback {
    void onStateChange(StateData data);
}
