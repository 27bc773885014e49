package app.listener;

import app.callback.ResponseCallback;

/**
 * The watch entered or left push-to-talk.
 */
public interface PttListener extends ResponseCallback {
    void onPttIn();
    void onPttOut();
}
