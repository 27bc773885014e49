package app.listener;

import app.band.model.data.SettingResultData;
import app.callback.ResponseCallback;

/**
 * A user-setting content reply (null when it could not be read).
 */
public interface ParseCallback extends ResponseCallback {
    void onResult(SettingResultData data);
}
