package ble.device.ops.callback.listener;

import app.callback.ResponseCallback;
import app.device.data.LowPowerData;

/**
 * The low-power setting read back from the watch.
 */
public interface LowPowerListener extends ResponseCallback {
    void onLowPowerData(LowPowerData lowPowerData);
}
