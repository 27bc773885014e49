package app.listener;

import app.callback.ResponseCallback;
import app.device.data.SettingResultData;

/**
 * Result of an open/close setting.
 */
public interface SettingResultListener extends ResponseCallback {
    void onSettingResult(SettingResultData data);
}
