package com.welneria.miapp.network;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.welneria.miapp.App;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Delivers a fix from whichever of GPS or network reports first. After 20 s it falls back to the
 * newest last-known location from the enabled providers.
 */
public class AppLocationManager {

    private LocationManager locationManager;

    private LocationResult locationResult;

    private Timer timer;

    private boolean gpsEnabled;
    private boolean networkEnabled;

    public abstract static class LocationResult {
        public abstract void onSuccess(Location location);
        public abstract void onFail();
    }

    /**
     * requestLocationUpdates without a Looper binds to the calling thread's Looper, so call this
     * from a Looper thread such as the main thread.
     */
    public void getLocation(LocationResult locationResultCallback) {
        // Each call replaces the callback, so a request still pending reports to the newest
        // caller.
        locationResult = locationResultCallback;

        if (locationManager == null) {
            locationManager = ((LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE));
        }

        // Exceptions will be thrown if provider is not permitted.
        try { gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); } catch (IllegalArgumentException e) { Log.w("Warning", "Location provider is not permitted:" + e); }
        try { networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); } catch (IllegalArgumentException e) { Log.w("Warning", "Location provider is not permitted:" + e); }

        // Request updates, falling back to the last known location after a timeout
        if (!gpsEnabled && !networkEnabled) {
            // With neither provider enabled, this fails at once and no listeners or timer are
            // registered.
            locationResult.onFail();
        }

        else {
            if (gpsEnabled) {
                // A minimum time and distance of 0 take the very first update, which ends the
                // request.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
            }

            if (networkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
            }

            // The Timer runs GetLastLocation on its own background thread, so fallback callbacks
            // arrive off the calling thread. A pending request's timer is cancelled first.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new GetLastLocation(), 20000);
        }
    }

    private LocationListener locationListenerGps = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The timer is cancelled and both listeners are removed, so one fix does not trigger
            // the fallback or a second report.
            timer.cancel();
            locationResult.onSuccess(location);
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(locationListenerNetwork);
        }

        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    private LocationListener locationListenerNetwork = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Same as the GPS listener, with the roles swapped.
            timer.cancel();
            locationResult.onSuccess(location);
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(locationListenerGps);
        }

        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    private class GetLastLocation extends TimerTask {
        @Override
        public void run() {
            // Listeners are removed before the fallback reports, so a late fix cannot report
            // again. Cancelling the timer ends its thread after this run.
            timer.cancel();
            locationManager.removeUpdates(locationListenerGps);
            locationManager.removeUpdates(locationListenerNetwork);

            Location netLoc = null;
            Location gpsLoc = null;

            // Only providers that were enabled when getLocation ran are queried.
            if (gpsEnabled) {
                gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (networkEnabled) {
                netLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            // If both locations exist return most recent location
            if (gpsLoc != null && netLoc != null) {
                // getTime is the fix's UTC time in milliseconds, so the larger value is newer. On
                // a tie, the network fix wins.
                if (gpsLoc.getTime() > netLoc.getTime()) {
                    locationResult.onSuccess(gpsLoc);
                }
                else {
                    locationResult.onSuccess(netLoc);
                }
            }

            // If only gps location is available return that location
            else if (gpsLoc != null) {
                locationResult.onSuccess(gpsLoc);
            }

            // If only network location is available return that location
            else if (netLoc != null) {
                locationResult.onSuccess(netLoc);
            }

            else {
                locationResult.onFail();
            }
        }
    }
}
