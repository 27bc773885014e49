package app.listener;

import app.device.data.BloodSettings;
import app.device.data.DayBundle;

/**
 * Origin data of protocols before 3, read day by day: progress, the day's half-hour bundle and
 * each five-minute record.
 */
public interface BatteryOriginListener extends OriginListener {
    void onRatio(float ratio);
    void onFinish();
    void onDayBundle(DayBundle dayBundle);
    void onSample(int day, String date, int allPackage, int index);
    void onItem(BloodSettings bloodSettings);
}
