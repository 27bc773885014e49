package app.listener;

import app.callback.ResponseCallback;

/**
 * The watch acknowledged the find-phone request.
 */
public interface AckCallback extends ResponseCallback {
    void onAck();
}
