package ble.device.ops.callback.listener;

import app.callback.ResponseCallback;
import app.device.data.SportData;

/**
 * Realtime steps (or the scale reading) the watch reports.
 */
public interface StepListener extends ResponseCallback {
    void onStepData(SportData sportData);
}
