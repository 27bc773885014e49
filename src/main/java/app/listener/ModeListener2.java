/*
 * A single-method callback that delivers each battery report as a BatteryData object.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.BatteryData;

/**
 * The battery level.
 */
public interface ModeListener2 extends ResponseCallback {
    void onBatteryData(BatteryData data);
}
