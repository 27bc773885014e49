package app.listener;

import app.callback.ResponseCallback;

/**
 * Raw light-sensor (ADC) data during an ECG test.
 */
public interface EcgLightListener extends ResponseCallback {
    void onData(byte[] data);
}
