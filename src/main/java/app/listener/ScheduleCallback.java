/*
 * A one-method callback that hands the simple-alarm setting to the caller as an AlarmData object.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.AlarmData;

/**
 * The three simple alarms.
 */
public interface ScheduleCallback extends ResponseCallback {
    void onAlarmData(AlarmData alarmData);
}
