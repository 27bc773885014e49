package app.listener;

import app.callback.ResponseCallback;
import app.device.data.SettingResult;

/**
 * Result of the women's-cycle setting.
 */
public interface OnPeriodResultCallback extends ResponseCallback {
    void onResult(SettingResult result);
}
