package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap 3D map SDK (served by no registry; a renderer, not rebuilt): converts a point from another map's coordinates into AMap's. Google's maps of China use the
 * same coordinate system as AMap, so a GOOGLE point converts to itself.
 */
public class CoordinateConverter {
    public enum CoordType { GOOGLE }

    private CoordType from;
    private LatLng point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public LatLng convert() {
        return new LatLng(point.latitude, point.longitude);
    }
}
