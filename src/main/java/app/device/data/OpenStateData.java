/*
 * Wraps a single on/off flag from the watch; it is set only in the constructor, since there is no
 * setter, and read through isOpen.
 */
package app.device.data;

/**
 * An on/off report from the watch.
 */
public class OpenStateData {
    private boolean open;

    public OpenStateData(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return this.open;
    }

    @Override
    public String toString() {
        return "OpenStateData{open=" + this.open + '}';
    }
}
