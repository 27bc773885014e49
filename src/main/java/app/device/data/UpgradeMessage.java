/*
 * Reports that the watch entered its watch-face upgrade mode, carrying a state, type and property.
 * The three values are fixed in the constructor and shown only through toString.
 */
package app.device.data;

/**
 * The watch entered its watch-face upgrade mode.
 */
public class UpgradeMessage {
    private int state;
    private int type;
    private int prop;

    public UpgradeMessage(int state, int type, int prop) {
        this.state = state;
        this.type = type;
        this.prop = prop;
    }

    @Override
    public String toString() {
        return "UpgradeMessage{state=" + this.state
                + ", type=" + this.type
                + ", prop=" + this.prop + '}';
    }
}
