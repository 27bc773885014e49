/*
 * Two callbacks cover the RR read. onProgress pairs the progress fraction with the item just read,
 * and onDayDataComplete delivers a whole day's list together with its DayIndex.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.RrIntervalData;
import app.model.DayIndex;
import java.util.List;

/**
 * RR intervals read day by day.
 */
public interface RrIntervalListener extends ResponseCallback {
    void onProgress(float progress, RrIntervalData data);
    void onDayDataComplete(DayIndex day, List<RrIntervalData> list);
}
