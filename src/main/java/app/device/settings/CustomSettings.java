/*
 * A mutable bean that is filled by setters and handed over whole through
 * StatusListener2.onCustomSettings. Its defaults are chosen so that a field the reply never sets
 * can still be told apart: 18 SupportState switches start at UNSUPPORT and the temperature unit
 * starts at NONE. Only result, hourFormat24 and skinLevel start at plain Java defaults (null,
 * false, 0). Nothing checks that fields set from the two frames agree with each other.
 */
package app.device.settings;

import app.types.SimpleResult;
import app.types.SupportState;
import app.types.TemperatureUnit;

/**
 * The watch's personal settings as read back from it (two frames: the main switches, then the extra
 * switches with the temperature unit). Switches the reply leaves out stay UNSUPPORT.
 */
public class CustomSettings {
    /**
     * Has no default, so it stays null until setResult runs; callers reading it early must allow
     * for null.
     */
    private SimpleResult result;
    /**
     * A primitive boolean, so an unset value reads as false and cannot be told apart from a
     * 12-hour setting.
     */
    private boolean hourFormat24;
    /**
     * An int with no range check; it is 0 until set and is stored separately from the skin switch.
     */
    private int skinLevel;
    /**
     * Starts at NONE rather than null, so a reply without the second frame still gives a non-null
     * unit.
     */
    private TemperatureUnit temperatureUnit = TemperatureUnit.NONE;
    /**
     * From here on, every switch starts at UNSUPPORT. A getter that returns UNSUPPORT cannot say
     * whether the watch lacks the switch or the reply never set it.
     */
    private SupportState metricSystem = SupportState.UNSUPPORT;
    private SupportState fiveMinuteHeart = SupportState.UNSUPPORT;
    private SupportState fiveMinuteBp = SupportState.UNSUPPORT;
    private SupportState sportOverRemain = SupportState.UNSUPPORT;
    private SupportState voiceBpHeart = SupportState.UNSUPPORT;
    private SupportState findPhoneUi = SupportState.UNSUPPORT;
    private SupportState secondsWatch = SupportState.UNSUPPORT;
    private SupportState spo2LowRemain = SupportState.UNSUPPORT;
    private SupportState skin = SupportState.UNSUPPORT;
    private SupportState autoInCall = SupportState.UNSUPPORT;
    private SupportState autoHrv = SupportState.UNSUPPORT;
    private SupportState disconnectRemind = SupportState.UNSUPPORT;
    private SupportState sos = SupportState.UNSUPPORT;
    private SupportState ppg = SupportState.UNSUPPORT;
    private SupportState musicControl = SupportState.UNSUPPORT;
    private SupportState longClickLockScreen = SupportState.UNSUPPORT;
    private SupportState messageScreenLight = SupportState.UNSUPPORT;
    private SupportState temperatureDetect = SupportState.UNSUPPORT;

    public SimpleResult getResult() {
        return this.result;
    }

    public void setResult(SimpleResult result) {
        this.result = result;
    }

    public boolean isHourFormat24() {
        return this.hourFormat24;
    }

    public void setHourFormat24(boolean hourFormat24) {
        this.hourFormat24 = hourFormat24;
    }

    public int getSkinLevel() {
        return this.skinLevel;
    }

    public void setSkinLevel(int skinLevel) {
        this.skinLevel = skinLevel;
    }

    public TemperatureUnit getTemperatureUnit() {
        return this.temperatureUnit;
    }

    /**
     * Accepts null. Passing null replaces the NONE default, and getTemperatureUnit then returns
     * null.
     */
    public void setTemperatureUnit(TemperatureUnit temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    /**
     * These hasX getters return the SupportState value itself, not a boolean. Callers must compare
     * it with the enum constants.
     */
    public SupportState hasMetricSystem() {
        return this.metricSystem;
    }

    /**
     * Like every SupportState setter here, this one stores whatever it is given, including null,
     * which overwrites the UNSUPPORT default.
     */
    public void setMetricSystem(SupportState metricSystem) {
        this.metricSystem = metricSystem;
    }

    public SupportState hasFiveMinuteHeart() {
        return this.fiveMinuteHeart;
    }

    public void setFiveMinuteHeart(SupportState fiveMinuteHeart) {
        this.fiveMinuteHeart = fiveMinuteHeart;
    }

    public SupportState hasFiveMinuteBp() {
        return this.fiveMinuteBp;
    }

    public void setFiveMinuteBp(SupportState fiveMinuteBp) {
        this.fiveMinuteBp = fiveMinuteBp;
    }

    public SupportState hasSportOverRemain() {
        return this.sportOverRemain;
    }

    public void setSportOverRemain(SupportState sportOverRemain) {
        this.sportOverRemain = sportOverRemain;
    }

    public SupportState hasVoiceBpHeart() {
        return this.voiceBpHeart;
    }

    public void setVoiceBpHeart(SupportState voiceBpHeart) {
        this.voiceBpHeart = voiceBpHeart;
    }

    public SupportState hasFindPhoneUi() {
        return this.findPhoneUi;
    }

    public void setFindPhoneUi(SupportState findPhoneUi) {
        this.findPhoneUi = findPhoneUi;
    }

    public SupportState hasSecondsWatch() {
        return this.secondsWatch;
    }

    public void setSecondsWatch(SupportState secondsWatch) {
        this.secondsWatch = secondsWatch;
    }

    public SupportState hasSpo2LowRemain() {
        return this.spo2LowRemain;
    }

    public void setSpo2LowRemain(SupportState spo2LowRemain) {
        this.spo2LowRemain = spo2LowRemain;
    }

    /**
     * Separate from skinLevel: setting one leaves the other unchanged.
     */
    public SupportState hasSkin() {
        return this.skin;
    }

    public void setSkin(SupportState skin) {
        this.skin = skin;
    }

    public SupportState hasAutoInCall() {
        return this.autoInCall;
    }

    public void setAutoInCall(SupportState autoInCall) {
        this.autoInCall = autoInCall;
    }

    public SupportState hasAutoHrv() {
        return this.autoHrv;
    }

    public void setAutoHrv(SupportState autoHrv) {
        this.autoHrv = autoHrv;
    }

    public SupportState hasDisconnectRemind() {
        return this.disconnectRemind;
    }

    public void setDisconnectRemind(SupportState disconnectRemind) {
        this.disconnectRemind = disconnectRemind;
    }

    public SupportState hasSos() {
        return this.sos;
    }

    public void setSos(SupportState sos) {
        this.sos = sos;
    }

    public SupportState hasPpg() {
        return this.ppg;
    }

    public void setPpg(SupportState ppg) {
        this.ppg = ppg;
    }

    public SupportState hasMusicControl() {
        return this.musicControl;
    }

    public void setMusicControl(SupportState musicControl) {
        this.musicControl = musicControl;
    }

    public SupportState hasLongClickLockScreen() {
        return this.longClickLockScreen;
    }

    public void setLongClickLockScreen(SupportState longClickLockScreen) {
        this.longClickLockScreen = longClickLockScreen;
    }

    public SupportState hasMessageScreenLight() {
        return this.messageScreenLight;
    }

    public void setMessageScreenLight(SupportState messageScreenLight) {
        this.messageScreenLight = messageScreenLight;
    }

    /**
     * Independent of temperatureUnit: a watch reporting this switch may still leave the unit at
     * NONE.
     */
    public SupportState hasTemperatureDetect() {
        return this.temperatureDetect;
    }

    public void setTemperatureDetect(SupportState temperatureDetect) {
        this.temperatureDetect = temperatureDetect;
    }

    /**
     * Overrides Object.toString and prints every field in declaration order; null fields print as
     * "null".
     */
    public String toString() {
        return "CustomSettings{result=" + this.result
                + ", hourFormat24=" + this.hourFormat24
                + ", skinLevel=" + this.skinLevel
                + ", temperatureUnit=" + this.temperatureUnit
                + ", metricSystem=" + this.metricSystem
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
                + ", temperatureDetect=" + this.temperatureDetect + '}';
    }
}
