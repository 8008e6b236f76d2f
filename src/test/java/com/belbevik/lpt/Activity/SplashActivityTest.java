/*
 * Starts the splash screen once, after a demo login, and checks what its start-up leaves behind:
 * an alarm whose broadcast goes to LocationReceiver with the GET_LOCATION action,
 * DeviceBootReceiver switched to enabled, LoginActivity started as the splash finishes, and two
 * notices for the user fetched into the local database.
 */
package com.belbevik.lpt.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DeviceBootReceiver;
import com.belbevik.lpt.MiscellaneousClasses.LocationReceiver;
import com.belbevik.lpt.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startArmsTheAlarmEnablesTheBootReceiverRefreshesNoticesAndOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.loginDemo();
        String user = TestSupport.prefs().getString("id", null);
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        // The notice table is emptied first, so the count of 2 awaited below can only come from
        // the refresh the splash screen starts.
        db.deleteANoticeData();

        // setup() runs create, start and resume, so all of the splash screen's start-up work has
        // begun by the next line.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm holds a PendingIntent; its saved intent shows which component and action the
        // alarm will broadcast to.
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LocationReceiver.class.getName(), fires.getComponent().getClassName());
        assertEquals("com.belbevik.lpt.GET_LOCATION", fires.getAction());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, DeviceBootReceiver.class)));

        // The splash moves on later, not during setup, so the test waits for it to finish before
        // asking which activity it started.
        TestSupport.waitUntil(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Notices come in through a network reply, so the count is polled until it reaches 2
        // rather than read once.
        TestSupport.waitUntil(() -> db.getNoticeCounts(user) == 2);
        try (Cursor notices = db.getAllNoticeData(user)) {
            assertTrue(notices.moveToFirst());
            assertEquals("New product launch", notices.getString(1));
        }
    }
}
