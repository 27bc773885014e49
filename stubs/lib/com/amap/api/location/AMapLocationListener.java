package com.amap.api.location;

/** Stand-in for the AMap location SDK (served by no registry; a device service, not rebuilt). */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
