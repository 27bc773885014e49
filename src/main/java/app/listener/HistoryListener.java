package app.listener;

import app.callback.ResponseCallback;
import app.device.data.AutoDetectOriginData;
import java.util.List;

/**
 * Automatically measured readings kept by the watch.
 */
public interface HistoryListener extends ResponseCallback {
    void onHistory(List<AutoDetectOriginData> items);
}
