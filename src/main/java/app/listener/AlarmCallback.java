package app.listener;

import app.callback.ResponseCallback;
import app.device.data.TextAlarmData;

/**
 * Results of reading, setting and clearing the text alarms.
 */
public interface AlarmCallback extends ResponseCallback {
    void onAlarms(TextAlarmData textAlarmData);
}
