package app.listener;

import app.callback.ResponseCallback;
import app.device.data.BpSettingData;

/**
 * The blood pressure measuring mode.
 */
public interface DetectModelListener extends ResponseCallback {
    void onDetectModel(BpSettingData data);
}
