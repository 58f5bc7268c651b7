/*
 * Tests that readings and photos of a meter that needs GPS take their coordinates from
 * LocationService, which gets fixes from Robolectric's shadow LocationManager. Before each test,
 * the host is given GPS, the location permissions and an enabled GPS provider. A real service is
 * created and its binder is registered, so the app's bindService connects to it, and a camera is
 * installed. The first test checks the waiting dialog, a refused save with a stale fix, and
 * coordinates on both tasks and on the photo once a fresh fix arrives. The second checks that the
 * screen opened by Next hears the service too, and that a destroyed service records nothing.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import kz.norvelor.NewApp.activities.ChecksEditActivity;
import kz.norvelor.NewApp.location.LocationService;

/** LocationService takes the fixes of the host's LocationManager; readings and photos carry them. */
public class LocationTest extends MeterSteps {
    // meter 5006 (ул. Абая дом 12, flat 6) needs GPS: day 40210 and night 18005 before
    private static final long GPS_METER = 5006, DAY_TASK = 50061, NIGHT_TASK = 50062;
    /**
     * The stored Lat and Lng are compared with String.valueOf of these doubles.
     */
    private static final double LAT = 43.238949, LNG = 76.889709;

    /**
     * Kept so that the tests can push fixes to the app's listeners.
     */
    private ShadowLocationManager locations;
    /**
     * Kept so that the second test can destroy the service the app is bound to.
     */
    private ServiceController<LocationService> service;

    @Before
    public void hostHasGps() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Without an enabled provider, simulated fixes would not reach the service.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the system creates the service for the app's bindService; unbinding does not disconnect it
        Intent intent = new Intent(app, LocationService.class);
        service = Robolectric.buildService(LocationService.class, intent).create();
        // The app's connection receives the binder of this created service instance, so the fixes
        // it records are the ones the test asserts on.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, LocationService.class), service.get().onBind(intent));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Needed for the photo step of the first test.
        installCamera();
    }

    @Test
    public void readingsAndPhotosCarryTheFix() {
        login(enterProjectCode(PROJECT), CONTROLLER);
        ActivityController<ChecksEditActivity> screen = openMeter(GPS_METER);
        // Opening a meter that needs GPS starts LocationService.
        assertEquals(LocationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        idleUntil(() -> latestDialog() instanceof AlertDialog); // GPS_SERVICE_CONNECTED: the meter needs a fix, and there is none yet
        assertEquals(screen.get().getString(R.string.Getting_GPS_coordinates), messageOf(latestDialog()));
        // Dismissed, so that later dialogs are not confused with this one.
        latestDialog().dismiss();

        type(screen.get(), R.id.day_check_edit, "40300");
        type(screen.get(), R.id.night_check_edit, "18100");
        // The fix is 20 minutes (20 × 60000 ms) old, too old for the screen to accept.
        locations.simulateLocation(fix(LAT, LNG, System.currentTimeMillis() - 20 * 60000)); // too old
        screen.get().findViewById(R.id.save_button).performClick();
        // The save is refused, so the day task keeps a NULL value.
        assertNull(task(DAY_TASK, "Check_Value"));

        locations.simulateLocation(fix(LAT, LNG, System.currentTimeMillis()));
        // Delivers the fresh fix on the main looper before the next save.
        idle();
        screen.get().findViewById(R.id.save_button).performClick();
        // Both the day and the night task of the meter get the same fix.
        for (long taskId : new long[]{DAY_TASK, NIGHT_TASK}) {
            assertEquals(String.valueOf(LAT), task(taskId, "Lat"));
            assertEquals(String.valueOf(LNG), task(taskId, "Lng"));
        }
        // The reading is stored as a real number, so its text form is "18100.0".
        assertEquals("18100.0", task(NIGHT_TASK, "Check_Value"));

        screen.get().findViewById(R.id.photo_preview).performClick();
        // Answers the capture request with a blue picture.
        camera(screen, Color.BLUE);
        confirmPhoto(screen, R.id.save_picture_button);
        // The photo row is written in the background, so the test waits until it has a Status.
        idleUntil(() -> photo(DAY_TASK, "Status") != null);
        assertEquals(String.valueOf(LAT), photo(DAY_TASK, "Lat"));
        assertEquals(String.valueOf(LNG), photo(DAY_TASK, "Lng"));
    }

    /** Each reading screen registers its own receiver, so the one opened by Next hears the service as well. */
    @Test
    public void theNextScreenHearsTheServiceToo() {
        login(enterProjectCode(PROJECT), CONTROLLER);
        ActivityController<ChecksEditActivity> first = openMeter(5005); // needs no GPS
        // Next finishes this screen and starts the screen of the following meter.
        first.get().findViewById(R.id.next_button).performClick();
        idleUntil(() -> first.get().isFinishing());
        // Paused as the host does when another activity comes in front.
        first.pause();
        ChecksEditActivity next = loaded(started(first.get(), ChecksEditActivity.class)).get();
        // The next meter, whose screen must ask for a fix as well.
        assertEquals("11100006", text(next, R.id.factory_number));
        idleUntil(() -> latestDialog() instanceof AlertDialog); // GPS_SERVICE_CONNECTED
        assertEquals(next.getString(R.string.Getting_GPS_coordinates), messageOf(latestDialog()));

        // a destroyed service hears no more fixes
        service.destroy();
        locations.simulateLocation(fix(LAT, LNG, System.currentTimeMillis()));
        idle();
        // The fix simulated after the destroy is not recorded by the service.
        assertFalse(service.get().hasGPSValues());
    }

    /**
     * Builds a GPS-provider fix with only latitude, longitude and time set. The time is what
     * decides whether the screen takes the fix as fresh.
     */
    private static Location fix(double lat, double lng, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        return location;
    }
}
