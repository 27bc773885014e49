/*
 * A single-method callback that hands back the sedentary reminder setting as one LongSeatData
 * object.
 */
package app.listener;

import app.callback.ResponseCallback;
import app.device.data.LongSeatData;

/**
 * The sedentary reminder setting.
 */
public interface LongSeatListener extends ResponseCallback {
    void onLongSeatResult(LongSeatData longSeatData);
}
