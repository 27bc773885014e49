package com.amap.api.location;

import android.location.Location;

/** Stand-in for the AMap location SDK (served by no registry; a device service, not rebuilt): a fix from Android's LocationManager, with its city and district when an address was asked for. */
public class AMapLocation extends Location {
    private String city;
    private String district;

    AMapLocation(Location fix, String city, String district) {
        super(fix);
        this.city = city;
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
