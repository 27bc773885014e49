/*
 * Delivers the night turn-wrist setting through onPulseData as one PulseData object.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.PulseData;

/**
 * The night turn-wrist setting.
 */
public interface NightTurnListener extends ResponseCallback {
    void onPulseData(PulseData pulseData);
}
