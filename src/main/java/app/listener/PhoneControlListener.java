/*
 * Merges five listener interfaces into one sink for the watch's requests. It redeclares all 15
 * inherited methods with the same signatures, which Java treats as one method each, and adds seven
 * of its own. An implementer must supply all 22.
 */
package app.listener;

/**
 * Requests the watch makes of the phone (calls, music, reminders, custom protocol, PTT).
 */
public interface PhoneControlListener extends CustomSettingListener, RemindListener, AlarmListener, BatteryListener, PttListener {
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
    void onPhoneMessageAck();
    void onPhoneMessageTypeThree();
    void onSos();
    /**
     * The only added callback that carries a value.
     */
    void onKnock(int id);
    void onAutoCallbackModeOne();
    void onAutoCallbackModeTwo();
    void onAutoCallbackModeFour();
}
