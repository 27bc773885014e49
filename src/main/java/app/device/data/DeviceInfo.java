/*
 * Holds the values of a password-check reply, filled through setters after construction. Check
 * result, device number and the two version strings can be read back. Version code, the
 * blood-pressure flag and the sport and heart support are written but read only by toString. The
 * wear check shares its field with watch support, and drink data, night wrist turn and find device
 * keep their initial value in every instance.
 */
package app.device.data;

import app.types.CheckResult;
import app.types.SupportState;

/**
 * The password-check reply: check result, device number, versions and a few capability flags.
 * The firmware version has four parts ("00.05.12.03"), the software version three ("00.05.12").
 */
public class DeviceInfo {
    private CheckResult checkResult;
    private int deviceNumber;
    /**
     * Written by setVersionCode and read only by toString.
     */
    private int versionCode;
    private String softwareVersion;
    private String firmwareVersion;
    /**
     * These three, like versionCode, have setters but no getters.
     */
    private boolean detectBp;
    private SupportState sportSupport;
    private SupportState watchSupport;
    private SupportState heartSupport;
    // The password reply carries no byte for these three, so they stay unknown.
    private SupportState drinkData = SupportState.UNKONW;
    private SupportState nightTurnWrist = SupportState.UNKONW;
    private SupportState findDevice = SupportState.UNKONW;

    public CheckResult getCheckResult() {
        return this.checkResult;
    }

    public void setCheckResult(CheckResult checkResult) {
        this.checkResult = checkResult;
    }

    public int getDeviceNumber() {
        return this.deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getSoftwareVersion() {
        return this.softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setDetectBp(boolean detectBp) {
        this.detectBp = detectBp;
    }

    public void setSportSupport(SupportState sportSupport) {
        this.sportSupport = sportSupport;
    }

    public void setWatchSupport(SupportState watchSupport) {
        this.watchSupport = watchSupport;
    }

    public void setHeartSupport(SupportState heartSupport) {
        this.heartSupport = heartSupport;
    }

    /**
     * Each of these three returns its field's initial value, since no code in the class writes it
     * afterwards.
     */
    public SupportState hasDrinkData() {
        return this.drinkData;
    }

    public SupportState hasNightTurnWrist() {
        return this.nightTurnWrist;
    }

    public SupportState hasFindDevice() {
        return this.findDevice;
    }

    /** The wear check is the watch support the password reply carries in byte 18. */
    public SupportState hasCheckWear() {
        // Reads the field setWatchSupport writes, so it is null until that setter runs.
        return this.watchSupport;
    }

    /**
     * Lists nine fields and leaves out the three fixed support values; it overrides
     * Object.toString even without the annotation.
     */
    public String toString() {
        return "DeviceInfo{checkResult=" + this.checkResult + ", deviceNumber=" + this.deviceNumber + ", versionCode="
                + this.versionCode + ", softwareVersion=" + this.softwareVersion + ", firmwareVersion="
                + this.firmwareVersion + ", detectBp=" + this.detectBp + ", sportSupport=" + this.sportSupport
                + ", watchSupport=" + this.watchSupport + ", heartSupport=" + this.heartSupport + '}';
    }
}
