/*
 * Record of one automatic reading: its time, a spo2h value and a heart-rate value. All three are
 * fixed at construction and read only through toString.
 */
package app.device.data;

public class AutoDetectOriginData {
    private int heartRateValue;
    private int spo2hValue;
    private TimeData timeData;

    public AutoDetectOriginData(TimeData timeData, int spo2hValue, int heartRateValue) {
        this.timeData = timeData;
        this.spo2hValue = spo2hValue;
        this.heartRateValue = heartRateValue;
    }

    public String toString() {
        return "AutoDetectOriginData{timeData=" + this.timeData + ", spo2hValue=" + this.spo2hValue + ", heartRateValue=" + this.heartRateValue + '}';
    }
}
