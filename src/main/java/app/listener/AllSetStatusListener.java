package app.listener;

import app.callback.ResponseCallback;
import app.device.data.AllSetStatusData;

/**
 * The result of a combined setting.
 */
public interface AllSetStatusListener extends ResponseCallback {
    void onAllSetStatus(AllSetStatusData data);
}
