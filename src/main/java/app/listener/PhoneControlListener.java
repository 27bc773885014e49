package app.listener;

import app.callback.ResponseCallback;

/**
 * Requests the watch makes of the phone (calls, music, reminders, custom protocol, PTT).
 */
public interface PhoneControlListener extends ResponseCallback {
    void onRemindClose();
    void onAlarmStop();
    void onCustomReset();
    void onRemindOn();
    void onCustomError();
    void onCustomClear();
    void onCustomSync();
    void onCustomSave();
    void onCustomDone();
    void onCustomChanged();
    void onCustomRead();
    void onCustomWrite();
    void onBatteryState(int battery);
    void onPttIn();
    void onPttOut();
}
