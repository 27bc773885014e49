/*
 * Nine no-argument callbacks, one per custom-protocol event. Since none carries data, which method
 * is called is the whole message. PhoneControlListener redeclares all nine.
 */
package app.listener;

import app.callback.ResponseCallback;

/**
 * Events of the watch's custom protocol.
 */
public interface CustomSettingListener extends ResponseCallback {
    void onCustomReset();
    void onCustomError();
    void onCustomClear();
    void onCustomSync();
    void onCustomSave();
    void onCustomDone();
    void onCustomChanged();
    void onCustomRead();
    void onCustomWrite();
}
