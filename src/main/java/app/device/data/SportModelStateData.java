/*
 * Mutable pair of a device status and an operation result, both null until set. toString labels
 * them oprateStauts and deviceStauts, and ignore takes an int and has an empty body.
 */
package app.device.data;

import app.types.DeviceStatus;
import app.types.OpenCloseReadResult;

public class SportModelStateData {
    private DeviceStatus deviceStatus;
    private OpenCloseReadResult oprateStatus;

    public void ignore(int i) {
    }

    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setOprateStatus(OpenCloseReadResult oprateStatus) {
        this.oprateStatus = oprateStatus;
    }

    public String toString() {
        return "SportModelStateData{," + "oprateStauts=" + this.oprateStatus +
                ", deviceStauts=" + this.deviceStatus + '}';
    }
}
