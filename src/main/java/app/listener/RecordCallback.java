package app.listener;

import app.callback.ResponseCallback;
import app.settings.Alarm2Setting;

/**
 * Each multi-alarm read from the watch.
 */
public interface RecordCallback extends ResponseCallback {
    void onSettingChanged(Alarm2Setting setting);
}
