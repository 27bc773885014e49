/*
 * Holds one open/close result that is set after construction. It stays null until setAllSetStatus
 * is called.
 */
package app.device.data;

import app.types.DeviceOpenCloseResult;

public class AllSetStatusData {
    private DeviceOpenCloseResult allSetStatus;

    public void setAllSetStatus(DeviceOpenCloseResult allSetStatus) {
        this.allSetStatus = allSetStatus;
    }

    public String toString() {
        return "KaaBaData{eAllSetStatus=" + this.allSetStatus + '}';
    }
}
