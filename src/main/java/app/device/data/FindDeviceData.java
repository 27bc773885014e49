/*
 * Wraps a single open/close status for the find-device feature, settable and printed through
 * toString.
 */
package app.device.data;

import app.types.OpenCloseStatus;

/**
 * 找设备
 */
public class FindDeviceData {
    /**
     * Null until setStatus is called.
     */
    private OpenCloseStatus status;

    public void setStatus(OpenCloseStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "FindDeviceData{" +
                "status=" + status +
                '}';
    }
}
