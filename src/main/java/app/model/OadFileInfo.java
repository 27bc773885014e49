/*
 * Mutable description of a downloadable file: device number and version, download URL, size, md5
 * and a description, all kept as strings. Each field starts null and has a plain getter and
 * setter. Nothing here parses the size, checks the md5 format or validates the URL.
 */
package app.model;

public class OadFileInfo {
    private String deviceNumber;
    private String deviceVersion;
    private String downUrl;
    private String size;
    private String md5;
    private String des;

    public String getDes() {
        return this.des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDeviceNumber() {
        return this.deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDownUrl() {
        return this.downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Quotes each string value, so a null field prints as 'null' inside the quotes.
     */
    public String toString() {
        return "OadFileBean{deviceNumber='" + this.deviceNumber + '\'' + ", deviceVersion='" + this.deviceVersion + '\'' + ", size='" + this.size + '\'' + ", md5='" + this.md5 + '\'' + ", downUrl='" + this.downUrl + '\'' + ",des='" + this.des + '\'' + '}';
    }
}
