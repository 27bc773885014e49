package com.amap.api.location;

import android.app.Notification;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the AMap location SDK (served by no registry; a device service, not rebuilt): locates through Android's LocationManager as its option says and hands each fix to its
 * listener on the main thread. Without the location permission it reports nothing.
 */
public class AMapLocationClient {
    private final Context context;
    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean hadGpsFix;
    private final LocationListener fixes = this::onFix;

    public AMapLocationClient(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        hadGpsFix = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, option.interval, 0, fixes, Looper.getMainLooper());
                }
            } catch (SecurityException noPermission) {
                return;
            }
        }
    }

    public void stopLocation() {
        manager.removeUpdates(fixes);
    }

    /**
     * Updates keep coming while the app runs the foreground service that calls this, so there is
     * no service of its own to start.
     */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
    }

    public void disableBackgroundLocation(boolean removeNotification) {
    }

    private void onFix(Location fix) {
        if (!option.mockEnable && fix.isMock()) {
            return;
        }
        boolean gps = LocationManager.GPS_PROVIDER.equals(fix.getProvider());
        hadGpsFix |= gps;
        if (option.gpsFirst && !hadGpsFix) {
            return;
        }
        String city = null;
        String district = null;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    city = addresses.get(0).getLocality();
                    district = addresses.get(0).getSubLocality();
                }
            } catch (IOException noAddress) {
                // the fix is still reported, without an address
            }
        }
        if (option.onceLocation) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(fix, city, district));
        }
    }
}
