package app.listener;

import app.callback.ResponseCallback;

/**
 * A watch-face reply: ConfigDial, ServerDial or UiDataCustom.
 */
public interface ResultListener2 extends ResponseCallback {
    void onResult(Object result);
}
