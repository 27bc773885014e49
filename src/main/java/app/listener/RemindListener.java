package app.listener;

import app.callback.ResponseCallback;

/**
 * The watch closed or opened a reminder.
 */
public interface RemindListener extends ResponseCallback {
    void onRemindClose();
    void onRemindOn();
}
