package app.listener;

import app.callback.ResponseCallback;

/**
 * A battery state the watch reports by itself.
 */
public interface BatteryListener extends ResponseCallback {
    void onBatteryState(int battery);
}
