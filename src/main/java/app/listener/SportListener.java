/*
 * Response callback that also receives FindDeviceData through onSportData.
 */
package app.listener;

import app.device.data.FindDeviceData;
import app.callback.ResponseCallback;

public interface SportListener extends ResponseCallback {
    void onSportData(FindDeviceData findDeviceData);
}
