package ble.device.ops.callback.listener;

import app.callback.ResponseCallback;

/**
 * The ids of the ECG (or pulse) records stored on the watch; null when there are none.
 */
public interface EcgResultListener extends ResponseCallback {
    void onEcgIds(int[] ids);
}
