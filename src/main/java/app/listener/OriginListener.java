package app.listener;

import app.callback.ResponseCallback;

/**
 * Origin data read from the watch; BatteryOriginListener and OriginDataListener by protocol.
 */
public interface OriginListener extends ResponseCallback {
}
