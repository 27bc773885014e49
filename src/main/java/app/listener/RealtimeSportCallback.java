package app.listener;

import app.callback.ResponseCallback;
import app.device.data.HeartWarningData;

/**
 * The heart rate warning setting.
 */
public interface RealtimeSportCallback extends ResponseCallback {
    void onHeartWarningResult(HeartWarningData data);
}
