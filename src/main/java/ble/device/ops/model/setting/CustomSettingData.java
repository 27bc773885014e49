/*
 * Bundles the watch's personal settings into one value. Fourteen values are fixed at construction:
 * five plain booleans and nine SupportState switches. Six further switches and the temperature
 * unit start at their field defaults. Only ppg and longClickLockScreen have setters, so nothing
 * shown changes the rest after construction. Getters expose every field except metricSupported,
 * which only toString reads.
 */
package ble.device.ops.model.setting;

import app.types.SupportState;
import app.types.TemperatureUnit;

/**
 * The watch's personal settings to send (the read-back is app.device.settings.CustomSettings).
 * Switches the app does not set go out as UNSUPPORT, the temperature unit as NONE.
 */
public class CustomSettingData {
    /**
     * No getter reads this field, so code that takes the settings from this class cannot see it;
     * only toString shows it.
     */
    private boolean metricSupported;
    private boolean metricSystem;
    private boolean hourFormat24;
    private boolean fiveMinuteHeart;
    private boolean fiveMinuteBp;
    /**
     * The nine SupportState fields from here to disconnectRemind are set only by the constructor,
     * which stores each one as given, null included.
     */
    private SupportState sportOverRemain;
    private SupportState voiceBpHeart;
    private SupportState findPhoneUi;
    private SupportState secondsWatch;
    private SupportState spo2LowRemain;
    private SupportState skin;
    private SupportState autoInCall;
    private SupportState autoHrv;
    private SupportState disconnectRemind;
    /**
     * Defaults for the switches the constructor does not take. sos, musicControl,
     * messageScreenLight and temperatureDetect have no setter, so their getters return UNSUPPORT
     * for every instance.
     */
    private SupportState sos = SupportState.UNSUPPORT;
    private SupportState ppg = SupportState.UNSUPPORT;
    private SupportState musicControl = SupportState.UNSUPPORT;
    private SupportState longClickLockScreen = SupportState.UNSUPPORT;
    private SupportState messageScreenLight = SupportState.UNSUPPORT;
    private SupportState temperatureDetect = SupportState.UNSUPPORT;
    /**
     * No setter exists for this field, so getTemperatureUnit returns NONE for every instance.
     */
    private TemperatureUnit temperatureUnit = TemperatureUnit.NONE;

    /**
     * Arguments map by position to the fields in declaration order. Swapping two boolean or two
     * SupportState arguments compiles without error, so callers must keep that order. For example,
     * passing findPhoneUi before voiceBpHeart stores each value in the other's field.
     */
    public CustomSettingData(boolean metricSupported, boolean metricSystem, boolean hourFormat24,
            boolean fiveMinuteHeart, boolean fiveMinuteBp, SupportState sportOverRemain,
            SupportState voiceBpHeart, SupportState findPhoneUi, SupportState secondsWatch,
            SupportState spo2LowRemain, SupportState skin, SupportState autoInCall, SupportState autoHrv,
            SupportState disconnectRemind) {
        this.metricSupported = metricSupported;
        this.metricSystem = metricSystem;
        this.hourFormat24 = hourFormat24;
        this.fiveMinuteHeart = fiveMinuteHeart;
        this.fiveMinuteBp = fiveMinuteBp;
        this.sportOverRemain = sportOverRemain;
        this.voiceBpHeart = voiceBpHeart;
        this.findPhoneUi = findPhoneUi;
        this.secondsWatch = secondsWatch;
        this.spo2LowRemain = spo2LowRemain;
        this.skin = skin;
        this.autoInCall = autoInCall;
        this.autoHrv = autoHrv;
        this.disconnectRemind = disconnectRemind;
    }

    public boolean isMetricSystem() {
        return this.metricSystem;
    }

    public boolean isHourFormat24() {
        return this.hourFormat24;
    }

    public boolean isFiveMinuteHeart() {
        return this.fiveMinuteHeart;
    }

    public boolean isFiveMinuteBp() {
        return this.fiveMinuteBp;
    }

    public SupportState getSportOverRemain() {
        return this.sportOverRemain;
    }

    public SupportState getVoiceBpHeart() {
        return this.voiceBpHeart;
    }

    public SupportState getFindPhoneUi() {
        return this.findPhoneUi;
    }

    public SupportState getSecondsWatch() {
        return this.secondsWatch;
    }

    public SupportState getSpo2LowRemain() {
        return this.spo2LowRemain;
    }

    public SupportState getSkin() {
        return this.skin;
    }

    public SupportState getAutoInCall() {
        return this.autoInCall;
    }

    public SupportState getAutoHrv() {
        return this.autoHrv;
    }

    public SupportState getDisconnectRemind() {
        return this.disconnectRemind;
    }

    public SupportState getSos() {
        return this.sos;
    }

    public SupportState getPpg() {
        return this.ppg;
    }

    public SupportState getMusicControl() {
        return this.musicControl;
    }

    public SupportState getLongClickLockScreen() {
        return this.longClickLockScreen;
    }

    public SupportState getMessageScreenLight() {
        return this.messageScreenLight;
    }

    public SupportState getTemperatureDetect() {
        return this.temperatureDetect;
    }

    public TemperatureUnit getTemperatureUnit() {
        return this.temperatureUnit;
    }

    /**
     * ppg and longClickLockScreen are the only defaults a caller can change after construction;
     * until a setter runs, their getters return UNSUPPORT.
     */
    public void setPpg(SupportState ppg) {
        this.ppg = ppg;
    }

    public void setLongClickLockScreen(SupportState longClickLockScreen) {
        this.longClickLockScreen = longClickLockScreen;
    }

    /**
     * Lists all twenty-one fields in declaration order, metricSupported included, which makes
     * toString the only place metricSupported can be seen.
     */
    @Override
    public String toString() {
        return "CustomSettingData{metricSupported=" + this.metricSupported
                + ", metricSystem=" + this.metricSystem
                + ", hourFormat24=" + this.hourFormat24
                + ", fiveMinuteHeart=" + this.fiveMinuteHeart
                + ", fiveMinuteBp=" + this.fiveMinuteBp
                + ", sportOverRemain=" + this.sportOverRemain
                + ", voiceBpHeart=" + this.voiceBpHeart
                + ", findPhoneUi=" + this.findPhoneUi
                + ", secondsWatch=" + this.secondsWatch
                + ", spo2LowRemain=" + this.spo2LowRemain
                + ", skin=" + this.skin
                + ", autoInCall=" + this.autoInCall
                + ", autoHrv=" + this.autoHrv
                + ", disconnectRemind=" + this.disconnectRemind
                + ", sos=" + this.sos
                + ", ppg=" + this.ppg
                + ", musicControl=" + this.musicControl
                + ", longClickLockScreen=" + this.longClickLockScreen
                + ", messageScreenLight=" + this.messageScreenLight
                + ", temperatureDetect=" + this.temperatureDetect
                + ", temperatureUnit=" + this.temperatureUnit + '}';
    }
}
