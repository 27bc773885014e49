package com.google.android.gms.maps;

/** Stand-in for Google Maps (play-services-maps, served by no registry; a renderer, not rebuilt). */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
