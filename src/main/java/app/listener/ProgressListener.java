package app.listener;

import app.callback.ResponseCallback;
import app.device.data.BpData;

/**
 * Progress and result of a blood pressure measurement.
 */
public interface ProgressListener extends ResponseCallback {
    void onProgress(BpData data);
}
