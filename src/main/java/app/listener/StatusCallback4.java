/*
 * A single-method callback: each fatigue measurement arrives as FatigueData.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.FatigueData;

/**
 * A fatigue measurement.
 */
public interface StatusCallback4 extends ResponseCallback {
    void onStatus(FatigueData data);
}
