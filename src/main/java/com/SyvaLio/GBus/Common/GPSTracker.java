/*
 * Reads a device location from Android's LocationManager, using the last known fix of the GPS and
 * network providers. Although it extends Service, it is built directly with a Context, and that
 * Context does the permission check and the system-service lookup. startGPS registers this object
 * as the update listener for each enabled provider and caches the fix it finds; stopGPS removes
 * that registration. The listener callbacks are empty, so location, latitude and longitude change
 * only when startGPS or the getters run.
 */
package com.SyvaLio.GBus.Common;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public class GPSTracker extends Service implements LocationListener {
    /**
     * These flags reflect the last startGPS call that had permission; they stay false before one.
     */
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;

    /**
     * Null until startGPS finds a last known fix; the getters read from it when it is set.
     */
    Location location;
    double latitude; // latitude
    double longitude; // longitude

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 100; // 100 meters

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 30000; // 30 sec

    /**
     * Null until startGPS runs with permission; stopGPS checks it so that calling it first does
     * nothing.
     */
    protected LocationManager locationManager;

    private final Context context;

    public GPSTracker(Context context) {
        this.context = context;
    }

    /**
     * Returns null when permission is denied, no provider is enabled, or neither provider has a
     * last known fix. When both providers have one, the network fix is read second and replaces
     * the GPS fix. For example, with a GPS fix at 37.50 and a network fix at 37.51, the result is
     * 37.51. Exceptions inside the try are swallowed, and the method returns whatever location is
     * cached.
     */
    public Location startGPS() {
        // Without the fine location permission nothing is registered, and any location cached by
        // an earlier call is returned unchanged.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (isGPSEnabled || isNetworkEnabled) {
                    this.canGetLocation = true;
                    if (isGPSEnabled) {
                        // GPS is registered and read only while nothing is cached, so a repeat
                        // call after a fix skips the GPS provider.
                        if (location == null) {
                            // Updates are limited to one per 30 s and per 100 m, but
                            // onLocationChanged ignores them, so the registration does not refresh
                            // the cached fix.
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                            if (locationManager != null) {
                                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (location != null) {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                }
                            }
                        }
                    }
                    // Unlike GPS, the network provider is registered and read on every call, even
                    // when a location is already cached.
                    if (isNetworkEnabled) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        if (locationManager != null) {
                            Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (networkLocation != null) {
                                location = networkLocation;
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
                else {
                    this.canGetLocation = false;
                }
            }
            catch (Exception e) {}
        }

        return location;
    }

    /**
     * A single removeUpdates with this listener covers both provider registrations, because the
     * same instance was passed to each.
     */
    public void stopGPS() {
        if(locationManager != null) {
            locationManager.removeUpdates(GPSTracker.this);
        }
    }

    /**
     * Falls back to the last stored value, which is 0.0 if no fix was ever found.
     */
    public double getLatitude() {
        if(location != null){
            latitude = location.getLatitude();
        }
        return latitude;
    }

    public double getLongitude() {
        if(location != null){
            longitude = location.getLongitude();
        }
        return longitude;
    }

    public boolean getIsCanGetLocation() {
        return this.canGetLocation;
    }

    /**
     * This and the three callbacks below are empty, so provider changes and new fixes have no
     * effect on the cached state.
     */
    @Override
    public void onLocationChanged(Location location) { }

    @Override
    public void onProviderDisabled(String provider) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    /**
     * Returns null, so this Service offers no binding.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
