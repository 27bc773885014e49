package app.listener;

import app.device.data.AlarmHrvData;
import app.device.data.DayBundle;
import app.device.data.HeartRateEntry;
import app.device.data.OriginData;
import java.util.List;

/**
 * Origin data of protocol 3 and later, read day by day: progress, HRV, five-minute, SpO2 and
 * half-hour data.
 */
public interface OriginDataListener extends OriginListener {
    void onProgress(float progress);
    void onFinished();
    void onAlarmHrvData(List<AlarmHrvData> list);
    void onOriginData(List<OriginData> list);
    void onHeartRateEntries(List<HeartRateEntry> list);
    void onDayBundle(DayBundle dayBundle);
    void onReadOriginProgress(int day, String date, int allPackage, int currentPackage);
}
