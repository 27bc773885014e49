/*
 * Response callback that also receives GPS latitude and longitude reports.
 */
package app.listener;

import app.device.data.GpsLatLongReport;
import app.callback.ResponseCallback;

public interface RecordListener extends ResponseCallback {
    void onData(GpsLatLongReport mMPGps);
}
