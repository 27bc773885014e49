/*
 * A single-method callback: each countdown status arrives as a CountStatus object.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.CountStatus;

/**
 * The countdown status.
 */
public interface StatusCallback2 extends ResponseCallback {
    void onCountStatus(CountStatus status);
}
