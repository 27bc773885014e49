package app.listener;

import app.callback.ResponseCallback;
import app.device.data.SleepData2;

/**
 * Sleep segments and the end of the read.
 */
public interface SleepCallback extends ResponseCallback {
    void onSleepData(byte packageIndex, SleepData2 sleepData);
    void onComplete();
}
