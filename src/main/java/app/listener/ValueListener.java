/*
 * A single-method callback: each call hands over an int array of decoded ADC values.
 */
package app.listener;

import app.callback.ResponseCallback;

/**
 * Decoded ADC values.
 */
public interface ValueListener extends ResponseCallback {
    void onValue(int[] values);
}
