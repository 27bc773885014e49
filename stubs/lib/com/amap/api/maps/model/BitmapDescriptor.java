package com.amap.api.maps.model;

/** Stand-in for the AMap 3D map SDK (served by no registry; a renderer, not rebuilt): a marker icon, kept as its resource id. */
public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
