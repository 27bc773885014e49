package app.listener;

import app.callback.ResponseCallback;

/**
 * The watch's measuring state changed.
 */
public interface StatusCallback extends ResponseCallback {
    void onStopped();
    void onStarted();
    void onPaused();
    void onResumed();
}
