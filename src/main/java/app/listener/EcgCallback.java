package app.listener;

import app.callback.ResponseCallback;
import app.device.data.EcgDetectResult;
import app.device.data.EcgDetectState;
import app.device.data.PulseResult;

/**
 * An ECG measurement: its start information, detect states, the signal as it comes and the result.
 */
public interface EcgCallback extends ResponseCallback {
    void onEcgStart(PulseResult pulseResult);
    void onDetectState(EcgDetectState state);
    void onEcgData(int[] values);
    void onEcgResult(EcgDetectResult result);
}
