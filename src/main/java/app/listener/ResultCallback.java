/*
 * A single-method callback through which each temperature measurement arrives as a
 * TemperatureDetectBean.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.TemperatureDetectBean;

/**
 * A temperature measurement.
 */
public interface ResultCallback extends ResponseCallback {
    void onResult(TemperatureDetectBean result);
}
