/*
 * Stores the server's feature authorisation for one device: a device number, update and expiry
 * strings, and one string per feature group (basic, oxygen, HRV, female, ECG disease). It
 * implements Serializable so it can be written out and read back. Every field has a plain getter
 * and setter with no validation, so any of the strings may be null.
 */
package app.device.data;

import java.io.Serializable;

/**
 * The server's feature authorisation for one device ("1" = allowed), cached for a day.
 */
public class ServerInfo implements Serializable {
    /**
     * Fixes the serialization version, so a stored copy can still be read after recompiling only
     * while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private int deviceNumber;
    /**
     * The dates are kept as raw strings; nothing here parses them or compares them with the
     * current day.
     */
    private String updateDate;
    private String expire;
    /**
     * Feature flags are strings, so checks against "1" must use equals rather than ==, and a null
     * flag must be handled.
     */
    private String basicType;
    private String oxygenType;
    private String hrvType;
    private String femaleType;
    private String ecgDiseaseType;

    public int getDeviceNumber() {
        return this.deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getExpire() {
        return this.expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getBasicType() {
        return this.basicType;
    }

    public void setBasicType(String basicType) {
        this.basicType = basicType;
    }

    public String getOxygenType() {
        return this.oxygenType;
    }

    public void setOxygenType(String oxygenType) {
        this.oxygenType = oxygenType;
    }

    public String getHrvType() {
        return this.hrvType;
    }

    public void setHrvType(String hrvType) {
        this.hrvType = hrvType;
    }

    public String getFemaleType() {
        return this.femaleType;
    }

    public void setFemaleType(String femaleType) {
        this.femaleType = femaleType;
    }

    public String getEcgDiseaseType() {
        return this.ecgDiseaseType;
    }

    public void setEcgDiseaseType(String ecgDiseaseType) {
        this.ecgDiseaseType = ecgDiseaseType;
    }

    /**
     * Overrides Object.toString even without the annotation, because the signature matches.
     */
    public String toString() {
        return "ServerInfo{deviceNumber=" + this.deviceNumber
                + ", updateDate=" + this.updateDate
                + ", expire=" + this.expire
                + ", basicType=" + this.basicType
                + ", oxygenType=" + this.oxygenType
                + ", hrvType=" + this.hrvType
                + ", femaleType=" + this.femaleType
                + ", ecgDiseaseType=" + this.ecgDiseaseType + '}';
    }
}
