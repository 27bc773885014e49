package app.listener;

import app.callback.ResponseCallback;
import app.device.data.EcgDetectResult;
import java.util.List;

/**
 * ECG records read from the watch.
 */
public interface EcgListener extends ResponseCallback {
    void onEcgResults(List<EcgDetectResult> results);
}
