package app.listener;

import app.callback.ResponseCallback;
import app.device.data.AlarmData2;

/**
 * Results of reading, adding, changing and deleting the multi-alarms.
 */
public interface ReplyCallback extends ResponseCallback {
    void onAlarmData(AlarmData2 alarmData2);
}
