package com.amap.api.maps.model;

/** Stand-in for the AMap 3D map SDK (served by no registry; a renderer, not rebuilt). */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
