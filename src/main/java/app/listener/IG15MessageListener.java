package app.listener;

import app.callback.ResponseCallback;

/**
 * A G15 message exchange ended, answered or timed out.
 */
public interface IG15MessageListener extends ResponseCallback {
    void onResponseComplete();
    void onResponseTimeout();
}
