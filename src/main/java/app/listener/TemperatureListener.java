/*
 * Four callbacks cover the temperature read: per-day packet position, overall progress, lists of
 * decoded records, and the end of the read.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.TemperatureData;
import java.util.List;

/**
 * Temperature records read day by day.
 */
public interface TemperatureListener extends ResponseCallback {
    void onDayProgress(int day, String date, int allPackage, int packageIndex);
    void onProgress(float progress);
    void onData(List<TemperatureData> list);
    void onComplete();
}
