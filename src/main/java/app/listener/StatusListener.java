package app.listener;

import app.callback.ResponseCallback;
import app.device.data.SportModelStateData;

/**
 * Sport-mode states and the end of the read.
 */
public interface StatusListener extends ResponseCallback {
    void onState(SportModelStateData data);
    void onFinish();
}
