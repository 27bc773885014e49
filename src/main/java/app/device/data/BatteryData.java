/*
 * Mutable holder for one battery level integer. The value starts at 0 and is stored and returned
 * without a range check.
 */
package app.device.data;

public class BatteryData {
    private int batteryLevel;
    public int getBatteryLevel() {
        return this.batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String toString() {
        return "BatteryData{batteryLevel=" + this.batteryLevel + '}';
    }
}
