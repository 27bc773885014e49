package app.listener;

import app.callback.ResponseCallback;
import app.device.data.FunctionList;

/**
 * The functions the watch has.
 */
public interface StatusCallback3 extends ResponseCallback {
    void onFunctionListChanged(FunctionList functionList);
}
