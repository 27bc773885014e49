package app.listener;

import app.callback.ResponseCallback;
import app.device.data.WatchFaceList;

/**
 * Sleep data read from the watch: progress, each night, the packets and the end.
 */
public interface ProgressSink extends ResponseCallback {
    void onProgress(float progress);
    void onFinish();
    void onPacket(String key, int sequence);
    void onSleepDataChange(String key, WatchFaceList sleep);
}
