package com.amap.api.location;

/** Stand-in for the AMap location SDK (served by no registry; a device service, not rebuilt): how the client locates. */
public class AMapLocationClientOption {
    /** Hight_Accuracy takes fixes from both the GPS and the network provider. */
    public enum AMapLocationMode { Hight_Accuracy }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    long interval = 2000;
    boolean gpsFirst;
    boolean needAddress;
    boolean onceLocation;
    boolean mockEnable = true;

    public void setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
    }

    /** Least time between fixes, in ms. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** Reports no network fix before the first GPS fix. */
    public void setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
    }

    /** Looks up the city and district of each fix. */
    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Stops after the first fix. */
    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    /** Whether fixes from mock providers are reported. */
    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }
}
