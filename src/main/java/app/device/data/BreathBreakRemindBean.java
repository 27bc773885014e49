/*
 * Mutable record of a reminder setting. It holds a read flag, a start and an end time as hour and
 * minute pairs, an operation code, a remind time and its default, a minimum oxygen value and an
 * open status. The only constructor takes no arguments, so a fresh instance holds 0 in every int
 * and null for the flag.
 */
package app.device.data;

import app.types.SettingReadFlag;

/**
 * Every field is set separately through its setter.
 */
public class BreathBreakRemindBean {private SettingReadFlag ESBBRStatus;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int oprateSetting;
    private int remindTime;
    private int openStatus;
    private int remindTimeDefault;
    private int minOxygen;

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    /**
     * Although it is named setStatus, it writes the ESBBRStatus field, which toString prints
     * first.
     */
    public void setStatus(SettingReadFlag ESBBRStatus) {
        this.ESBBRStatus = ESBBRStatus;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setMinOxygen(int minOxygen) {
        this.minOxygen = minOxygen;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public void setOprateSetting(int oprateSetting) {
        this.oprateSetting = oprateSetting;
    }

    public void setRemindTimeDefault(int remindTimeDefault) {
        this.remindTimeDefault = remindTimeDefault;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    /**
     * Prints the fields in a fixed order that differs from the declaration order; for example,
     * openStatus comes last.
     */
    public String toString() {
        return "BreathBreakRemindBean{" +
                "ESBBRStatus=" + ESBBRStatus +
                "startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", oprateSetting=" + oprateSetting +
                ", remindTime=" + remindTime +
                ", remindTimeDefault=" + remindTimeDefault +
                ", minOxygen=" + minOxygen +
                ", openStatus=" + openStatus +
                '}';
    }
}
