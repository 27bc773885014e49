/*
 * Holds a progress value with a temperature and a base temperature. All are fixed at construction
 * and read only by toString.
 */
package app.device.data;

public class TemperatureDetectBean {
    private float tempture;
    private float temptureBase;
    private int progress;

    public TemperatureDetectBean(int day, int hour, int progress, float tempture, float temptureBase) {
        this.progress = progress;
        this.tempture = tempture;
        this.temptureBase = temptureBase;
    }

    public String toString() {
        return "TemptureDetectBean{progress=" + this.progress + ", tempture=" + this.tempture + ", temptureBase=" + this.temptureBase + '}';
    }
}
