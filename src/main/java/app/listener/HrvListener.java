/*
 * Five callbacks cover the HRV read: overall progress, per-round packet progress, the end of each
 * round, each decoded item, and the end of the whole read.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.AlarmHrvData;

/**
 * HRV data read round by round.
 */
public interface HrvListener extends ResponseCallback {
    void onProgress(float progress);
    void onComplete();
    void onRoundFinished(int round, String date, int day);
    void onRoundProgress(int round, String date, int length, int index);
    void onHrvData(AlarmHrvData data);
}
