package com.google.android.gms.maps.model;

/** Stand-in for Google Maps (play-services-maps, served by no registry; a renderer, not rebuilt). */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
