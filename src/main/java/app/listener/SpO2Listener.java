package app.listener;

import app.callback.ResponseCallback;
import app.device.data.HeartRateEntry;

/**
 * Minute blood oxygen data read day by day.
 */
public interface SpO2Listener extends ResponseCallback {
    void onProgress(float progress);
    void onComplete();
    void onPackageReceived(int index, String date, int allPackage, int packageIndex);
    void onDataReceived(HeartRateEntry entry);
}
