package com.google.android.gms.maps;

/** Stand-in for Google Maps (play-services-maps, served by no registry; a renderer, not rebuilt): whether the map's gestures are on, kept as given. */
public class UiSettings {
    private boolean allGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
