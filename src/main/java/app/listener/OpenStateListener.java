/*
 * A one-method callback: each on/off report arrives as an OpenStateData object.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.OpenStateData;

/**
 * An on/off report.
 */
public interface OpenStateListener extends ResponseCallback {
    void onOpenState(OpenStateData data);
}
