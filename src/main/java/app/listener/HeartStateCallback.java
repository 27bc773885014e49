package app.listener;

import app.callback.ResponseCallback;
import app.device.data.HeartData2;

/**
 * A heart rate measuring state.
 */
public interface HeartStateCallback extends ResponseCallback {
    void onHeartStateChange(HeartData2 heartData);
}
