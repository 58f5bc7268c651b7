/*
 * Bound Android service that tracks the device position from the GPS and network providers and
 * hands the latest fix to clients through its binder. Startup requests updates with no time or
 * distance limit. The first accepted fix, nonzero and at most ten minutes old, removes those
 * listeners and registers again with a ten-minute, hundred-metre throttle. The callbacks reset and
 * rebuild isFirstLocation, locationManager and location. Binding, or asking the binder for the
 * service, rebuilds tracking when no manager exists or canGetLocation is false.
 */
package kz.norvelor.NewApp.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import kz.norvelor.NewApp.core.MyApplication;

public class LocationService extends Service implements LocationListener {
    /**
     * True until a fix is accepted; it selects the unthrottled requests in initLocation and makes
     * onLocationChanged re-register with throttling.
     */
    private boolean isFirstLocation = true;
    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 100;

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES =
            1000 * 60 * 10; // 10 minutes

    private static final long SECOND_MILLIS = 1000;
    private static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    /**
     * Returned to every client from onBind; its getService checks the state again before handing
     * out this service.
     */
    private final IBinder mBinder = new MyBinder();
    private Context mContext;

    private boolean canGetLocation = false;
    private Location location;
    private double latitude;
    private double longitude;
    private Long gpsTime;

    private LocationManager locationManager;

    /**
     * Needs both fine and coarse permission and the app-level GPS switch, or it returns with
     * nothing registered. It registers this listener on each enabled provider and seeds location
     * from the last known fixes, keeping the newer one. It then drops that fix if it sits at 0,0
     * or is more than ten minutes old. Exceptions are logged and swallowed.
     */
    private void initLocation() throws SecurityException {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (!MyApplication.isEnabledGPS()) {
            return;
        }

        try {
            locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);

            // getting GPS status
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            Location gpsLocation = null, networkLocation = null;
            if (isGPSEnabled) {
                this.canGetLocation = true;
                // Zero time and distance let the provider report as often as it can until the
                // first fix arrives.
                if (isFirstLocation) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            0,
                            0,
                            this);
                } else {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                }
                if (locationManager != null) {
                    gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }

            if (isNetworkEnabled) {
                this.canGetLocation = true;
                if (isFirstLocation) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            0,
                            0,
                            this);
                } else {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    // The network's last known fix is read only on the throttled pass, so on a
                    // first pass only the GPS cache can seed location.
                    if (locationManager != null) {
                        networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }
            }

            // With both candidates the later timestamp wins: GPS at time 1000 and network at time
            // 2000 selects the network fix.
            if (gpsLocation != null && networkLocation != null) {
                if (gpsLocation.getTime() > networkLocation.getTime()) {
                    location = gpsLocation;
                } else {
                    location = networkLocation;
                }
            } else if (gpsLocation != null && networkLocation == null) {
                location = gpsLocation;
            } else if (gpsLocation == null && networkLocation != null) {
                location = networkLocation;
            }

            if (location != null && (location.getLatitude() == 0 && location.getLongitude() == 0)) {
                location = null;
            }

            // minutesDiff counts minute boundaries crossed, so a fix 10 minutes 59 seconds old may
            // give 10 and be kept, or 11 and be dropped.
            if (location != null && minutesDiff(location.getTime(), System.currentTimeMillis()) > 10) {
                location = null;
            }

        } catch (Exception e) {
            Log.e("NORVELOR", e.getMessage(), e);
            e.printStackTrace();
        }

    }

    /**
     * Unregisters the listener and resets both flags, so the next initLocation starts unthrottled;
     * without permission it returns before changing anything.
     */
    private void stopUsingGPS() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        isFirstLocation = true;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }

        canGetLocation = false;
    }

    /**
     * Function to get latitude
     */
    public double getLatitude() {
        // latitude caches the last value read, so it is still returned after location becomes
        // null.
        if (location != null) {
            latitude = location.getLatitude();
        }

        // return latitude
        return latitude;
    }

    /**
     * Function to get GPS Time
     */
    public long getTime() {
        // Before any fix, gpsTime is null, and 0 is returned.
        if (location != null) {
            gpsTime = location.getTime();
        }

        // return GPS Time
        return gpsTime != null ? gpsTime : 0;
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }

        // return longitude
        return longitude;
    }

    /**
     * Reports true only when both coordinates are nonzero, matching the 0,0 rejection elsewhere;
     * calling the getters also refreshes their cached fields.
     */
    public boolean hasGPSValues() {
        return getLongitude() != 0 && getLatitude() != 0;
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    /**
     * Accepts only nonzero fixes at most ten minutes old. On the first accepted fix it removes the
     * unthrottled listeners and calls initLocation with isFirstLocation false, which registers
     * again at the ten-minute, hundred-metre rate.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (location == null)
            return;

        int min = minutesDiff(location.getTime(), System.currentTimeMillis());
        if (location.getLatitude() != 0 && location.getLongitude() != 0 && min <= 10) {
            this.location = location;
            if (isFirstLocation) {
                locationManager.removeUpdates(this);
                locationManager = null;

                isFirstLocation = false;
                initLocation();
            }
        }
    }

    /**
     * Subtracts whole minutes since the epoch instead of dividing the difference: 59,999 ms and
     * 60,000 ms are 1 ms apart but give 1, while 0 and 59,999 give 0.
     */
    private static int minutesDiff(long earlierDate, long laterDate) {
        long minutes = (laterDate / MINUTE_MILLIS) - (earlierDate / MINUTE_MILLIS);

        return (int) minutes;
    }

    @Override
    public void onProviderDisabled(String provider) {

        canGetLocation = false;
        isFirstLocation = true;
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (locationManager != null) {
            this.isFirstLocation = true;
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            locationManager.removeUpdates(this);
            locationManager = null;
        }

        initLocation();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (locationManager != null
                && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            stopUsingGPS();
        } else if (locationManager == null || !canGetLocation()) {
            stopUsingGPS();
            onCreate();
        }
        return mBinder;
    }

    @Override
    public void onCreate() {
        // mContext must be set before initLocation, which uses it to obtain the LocationManager.
        this.isFirstLocation = true;
        mContext = this.getBaseContext();
        initLocation();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stopUsingGPS();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    public class MyBinder extends Binder {
        /**
         * Repeats the onBind checks, so a client holding the binder gets tracking rebuilt whenever
         * it asks for the service in that state.
         */
        public LocationService getService() {
            if ((locationManager != null
                    && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                stopUsingGPS();
            } else if (locationManager == null
                    || !canGetLocation()) {
                stopUsingGPS();
                onCreate();
            }
            return LocationService.this;
        }
    }
}
