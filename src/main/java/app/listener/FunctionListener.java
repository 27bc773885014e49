package app.listener;

import app.callback.ResponseCallback;
import app.device.data.BpFunctionData;

/**
 * The blood pressure functions the watch has.
 */
public interface FunctionListener extends ResponseCallback {
    void onFunctionData(BpFunctionData data);
}
