/*
 * Holds two flags, whether a blood pressure function is supported and whether it is open. Both are
 * false until set.
 */
package app.device.data;

public class BpFunctionData {
    private boolean isOpen = false;
    private boolean isSupport = false;

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }

    public String toString() {
        return "BpFunctionData{isSupport=" + this.isSupport + ",isOpen=" + this.isOpen + '}';
    }
}
