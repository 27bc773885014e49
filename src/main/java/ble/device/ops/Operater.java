package ble.device.ops;

import app.callback.ResponseCallback;

/**
 * What the listener hub hands a notify frame to: the handler that OperateFactory built for the
 * frame's operate.
 */
public interface Operater {
    void onNotifyDataWithCallback(byte[] bytes, ResponseCallback callback);
}
