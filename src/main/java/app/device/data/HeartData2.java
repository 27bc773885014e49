/*
 * Mutable pair of a heart state and an int data value. Both are set through setters and read only
 * by toString.
 */
package app.device.data;

import app.types.HeartState;

public class HeartData2 {
    private int data;
    private HeartState heartStatus;
    public void setData(int data) {
        this.data = data;
    }

    public void setHeartStatus(HeartState heartStatus) {
        this.heartStatus = heartStatus;
    }

    public String toString() {
        return "HeartData{heartStatus=" + this.heartStatus + ", data=" + this.data + '}';
    }
}
