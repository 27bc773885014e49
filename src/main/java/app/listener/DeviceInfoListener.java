package app.listener;

import app.callback.ResponseCallback;
import app.device.data.DeviceInfo;

/**
 * The password-check reply with the device's identity and versions.
 */
public interface DeviceInfoListener extends ResponseCallback {
    void onDeviceInfo(DeviceInfo deviceInfo);
}
