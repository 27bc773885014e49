package app.listener;

import app.callback.ResponseCallback;

/**
 * The watch stopped a ringing alarm.
 */
public interface AlarmListener extends ResponseCallback {
    void onAlarmStop();
}
