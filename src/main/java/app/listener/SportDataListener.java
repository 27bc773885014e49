/*
 * A single-method callback: each sport-mode report arrives as SportData.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.SportData;

/**
 * A sport-mode report.
 */
public interface SportDataListener extends ResponseCallback {
    void onSportData(SportData data);
}
