package com.amap.api.maps.model;

/** Stand-in for the AMap 3D map SDK (served by no registry; a renderer, not rebuilt): how the map marks the device's own location, kept as given. */
public class MyLocationStyle {
    private int strokeColor, radiusFillColor;
    private boolean showMyLocation = true;

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public int describeContents() {
        return 0;
    }
}
