/*
 * Wraps one OpenCloseReadResult read back from the watch. It stays null until setResult is called.
 */
package app.device.data;

import app.types.OpenCloseReadResult;

/**
 * A switch state read back from the watch.
 */
public class StateData {
    private OpenCloseReadResult result;

    public OpenCloseReadResult getResult() {
        return this.result;
    }

    public void setResult(OpenCloseReadResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "StateData{result=" + this.result + '}';
    }
}
