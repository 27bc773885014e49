/*
 * Temperature reading with a time, the isFromHandler flag, a temperature and a base temperature.
 * The constructor stores these four values, and toString is their only reader.
 */
package app.device.data;

public class TemperatureData {
    private float baseTempture;
    private boolean isFromHandler;
    private TimeData time;
    private float tempture;


    public String toString() {
        return "TemptureData{mTime=" + this.time + ", isFromHandler=" + this.isFromHandler + ", tempture=" + this.tempture + ", baseTempture=" + this.baseTempture + '}';
    }

    public TemperatureData(int day, int hour, TimeData timeData, boolean fromHandler, float temperature, float baseTemperature) {
        this.time=timeData;
        isFromHandler=fromHandler;
        tempture=temperature;
        baseTempture=baseTemperature;
    }
}
