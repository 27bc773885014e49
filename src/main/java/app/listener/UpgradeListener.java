package app.listener;

import app.callback.ResponseCallback;
import app.device.data.UpgradeMessage;

/**
 * The watch entered watch-face upgrade mode.
 */
public interface UpgradeListener extends ResponseCallback {
    void onUpgradeMessage(UpgradeMessage message);
}
