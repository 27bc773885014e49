/*
 * A single-method callback: each parameter reply arrives as StatusData.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.StatusData;

/**
 * A parameter reply.
 */
public interface ParamListener extends ResponseCallback {
    void onParamChange(StatusData data);
}
