package app.listener;

import app.callback.ResponseCallback;
import app.device.data.AllSetData;

/**
 * The blood oxygen automatic detect setting.
 */
public interface Spo2hListener extends ResponseCallback {
    void onSpo2hData(AllSetData data);
}
