package com.amap.api.maps;

/** Stand-in for the AMap 3D map SDK (served by no registry; a renderer, not rebuilt): which map controls and gestures are on, kept as given. */
public class UiSettings {
    private boolean zoomControlsEnabled = true, myLocationButtonEnabled, allGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
