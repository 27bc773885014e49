/*
 * Carries a night-mode setting. It holds a mode type, a start and an end time as hour and minute
 * pairs, an operation code, its open/close result and an int open flag. The constructor sets
 * these, and afterwards they are only read.
 */
package app.device.data;

import app.types.DeviceOpenCloseResult;
import app.types.Spo2hNightMode;

public class AllSetData {
    private int openState;
    private Spo2hNightMode type;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int oprate;
    private DeviceOpenCloseResult oprateResult;
    private int isOpen;

  /**
   * Returns the raw int passed to the constructor rather than a boolean, so callers compare it
   * themselves.
   */
  public int isOpen() {
        return this.isOpen;
    }

    public DeviceOpenCloseResult getOprateResult() {
        return this.oprateResult;
    }

    public String toString() {
        return "AllSetData{type=" + this.type + ", startHour=" + this.startHour + ", startMinute=" + this.startMinute + ", endHour=" + this.endHour + ", endMinute=" + this.endMinute + ", oprate=" + this.oprate + ", openState=" + this.openState + ", oprateResult=" + this.oprateResult + ", isOpen=" + this.isOpen + '}';
    }

    /**
     * Stores each argument as given with no range check, so hours and minutes outside clock ranges
     * pass through unchanged.
     */
    public AllSetData(Spo2hNightMode type, int startHour, int startMinute, int endHour, int endMinute, int oprate, DeviceOpenCloseResult oprateResult, int isOpen) {
        this.type = type;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.oprate = oprate;
        this.oprateResult = oprateResult;
        this.isOpen = isOpen;
    }

    public int getEndHour() {
        return this.endHour;
    }

    public int getEndMinute() {
        return this.endMinute;
    }

    public int getStartHour() {
        return this.startHour;
    }

    public int getStartMinute() {
        return this.startMinute;
    }
}
