package com.google.android.gms.maps.model;

/** Stand-in for Google Maps (play-services-maps, served by no registry; a renderer, not rebuilt): a marker icon, kept as its resource id. */
public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
