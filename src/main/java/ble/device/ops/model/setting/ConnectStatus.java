/*
 * A mutable on/off flag for the wear check; a new instance starts off, since open defaults to
 * false.
 */
package ble.device.ops.model.setting;

/**
 * On/off of the wear check.
 */
public class ConnectStatus {
    private boolean open;

    public boolean isOpen() {
        return this.open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "ConnectStatus{open=" + this.open + '}';
    }
}
