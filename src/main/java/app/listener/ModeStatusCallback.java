/*
 * A one-method callback: each measuring-mode status change arrives as one ModeStatus object.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.ModeStatus;

/**
 * A measuring mode's status.
 */
public interface ModeStatusCallback extends ResponseCallback {
    void onModeStatusChange(ModeStatus status);
}
