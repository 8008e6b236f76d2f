/*
 * Drives location tracking under Robolectric. The alarm's GET_LOCATION broadcast reaches
 * LocationReceiver, which starts LocationService; the service is fed a simulated GPS fix and
 * stores it for the logged-in user, and UserLocationActivity then lists it. setUp logs in the demo
 * user, grants fine location and enables the GPS provider. Tests shift the device clock with
 * deviceHour to reach day or night, and tearDown restores the saved default zone so the shift does
 * not leak into later tests. Each path also expects the alarm to be scheduled again.
 */
package com.belbevik.lpt.MiscellaneousClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Activity.UserLocationActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;
import com.belbevik.lpt.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    /**
     * The action sent with the broadcast and expected on the rescheduled alarm's intent.
     */
    private static final String ACTION = "com.belbevik.lpt.GET_LOCATION";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system LocationManager, used to enable GPS, inject fixes and inspect
     * registered listeners.
     */
    private final ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * The default zone saved before any test changes it.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        TestSupport.loginDemo();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Sets the default time zone so that the device's clock shows the given hour now. */
    private static void deviceHour(int hour) {
        // The wanted hour minus the current UTC hour, folded into 0..23 because Java's % can be
        // negative; wanting 12 at UTC 20 gives ((-8 % 24) + 24) % 24 = 16.
        int offset = ((hour - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 + 24) % 24;
        // Offsets above 12 become negative, so 16 turns into GMT-8, keeping the zone within
        // GMT-11..GMT+12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
    }

    /** The GET_LOCATION broadcast, as the alarm sends it; runs the service it starts and gives it a fix. */
    private void locate(double latitude, double longitude) {
        app.sendBroadcast(new Intent(app, LocationReceiver.class).setAction(ACTION));
        // Idling the main looper delivers the broadcast, so the receiver has run before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // The service is built from the exact intent the receiver started, and its start command
        // runs before the fix is simulated, so any location request it makes is already in place.
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        gps.simulateLocation(fix);
    }

    private void assertAlarmArmed() {
        // Reads the next scheduled alarm's PendingIntent back as its saved intent to check the
        // receiver and action it will fire.
        Intent fires = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(LocationReceiver.class.getName(), fires.getComponent().getClassName());
        assertEquals(ACTION, fires.getAction());
    }

    @Test
    public void theAlarmStoresTodaysPositionAndTheScreenListsIt() {
        // Noon on the device clock, an hour at which a fix is stored.
        deviceHour(12);
        String user = TestSupport.prefs().getString("id", null);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        // Clears this user's stored locations first; after the same call the screen below shows
        // its empty view.
        db.deleteLocation(user, "9999-12-31");

        locate(27.671, 85.4298);
        // Storing happens off the test thread, so the test polls until today's row appears.
        TestSupport.waitUntil(() -> !db.getTodaysLocation(user, today).isEmpty());
        LocationModel stored = db.getTodaysLocation(user, today).get(0);
        // Coordinates come back as the strings given, and a GPS-provider fix is stored with source
        // "GPS".
        assertEquals("27.671", stored.getLatitude());
        assertEquals("85.4298", stored.getLongitude());
        assertEquals("GPS", stored.getSource());
        assertTrue(stored.getTimeStamp().startsWith(today));
        assertAlarmArmed();

        UserLocationActivity screen = Robolectric.buildActivity(UserLocationActivity.class).setup().get();
        // One stored row gives one list item, and the no-location view is hidden.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_location)).getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.nolocation).getVisibility());

        db.deleteLocation(user, "9999-12-31");
        // A freshly built screen after clearing shows the no-location view.
        screen = Robolectric.buildActivity(UserLocationActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nolocation).getVisibility());
    }

    @Test
    public void nothingIsRecordedAtNightButTheAlarmStaysArmed() {
        // At 23:00 on the device clock nothing is requested, so no update listener remains, yet
        // the alarm is still rescheduled.
        deviceHour(23);
        locate(27.7, 85.3);
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
        assertAlarmArmed();
    }

    @Test
    public void aBootArmsTheAlarmOnceTheStartHasEnabledTheReceiver() {
        // No alarm exists at the start, so one found later can only come from the boot broadcast.
        assertNull(alarms.getNextScheduledAlarm());
        // The boot receiver is enabled by hand before the broadcast, which is addressed to the
        // app's package so it reaches the receiver.
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, DeviceBootReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertAlarmArmed();
    }
}
