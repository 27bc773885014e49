package app.listener;

import app.callback.ResponseCallback;
import app.device.data.OriginSportItem;
import app.device.data.SportOriginHeader;
import java.util.List;

/**
 * Sport-mode records: the header, the minutes, progress and the end.
 */
public interface OriginSportCallback extends ResponseCallback {
    void onHeader(SportOriginHeader header);
    void onItems(List<OriginSportItem> items);
    void onComplete();
    void onProgress(float progress);
}
