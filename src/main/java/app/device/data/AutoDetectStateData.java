/*
 * Holds one support state for spo2h24Hour, which starts as UNSUPPORT until the setter changes it.
 * The ignore method takes a result and has an empty body.
 */
package app.device.data;

import app.types.SimpleResult;
import app.types.SupportState;

public class AutoDetectStateData {
    private SupportState spo2h24Hour = SupportState.UNSUPPORT;

    public void ignore(SimpleResult simpleResult) {
    }

    public void setSpo2h24Hour(SupportState spo2h24Hour) {
        this.spo2h24Hour = spo2h24Hour;
    }

    public String toString() {
        return "AutoDetectStateData{spo2h24Hour=" + this.spo2h24Hour + '}';
    }
}
