/*
 * Robolectric tests of the user profile screen after a demo login. One test checks the account
 * fields the profile shows, waits for the online check to report Online, then taps logout. It then
 * expects the login screen to start, the profile to finish and the stored login flag and token to
 * be cleared. The other test points the online check at another host through a system property and
 * waits for Offline.
 */
package com.belbevik.lpt.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.belbevik.lpt.Activity.LoginActivity;
import com.belbevik.lpt.R;
import com.belbevik.lpt.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    /**
     * The cast throws ClassCastException if the id is not a TextView.
     */
    private static String text(UserProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /**
     * Polls through TestSupport.waitUntil because the status text changes after setup. The match
     * is exact, so "Status : Onl" would never satisfy it.
     */
    private static void waitForStatus(UserProfileActivity profile, String status) {
        TestSupport.waitUntil(() -> text(profile, R.id.online_status).equals(status));
    }

    @Test
    public void profileShowsTheLoginOnlineAndLogsOut() throws Exception {
        TestSupport.loginDemo();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Demo Sales Officer", text(profile, R.id.user_profile_name));
        assertEquals("Medical Representative", text(profile, R.id.user_profile_designation));
        assertEquals("Username : demo", text(profile, R.id.username_profile));
        assertEquals("Headquarter : Kathmandu", text(profile, R.id.hq_profile));
        assertEquals("Contact : 9841000007", text(profile, R.id.contact_profile));
        assertEquals("Area : Kathmandu-Lalitpur-Bhaktapur", text(profile, R.id.areaCover_profile));
        waitForStatus(profile, "Status : Online");

        profile.findViewById(R.id.img_logout).performClick();
        // getNextStartedActivity takes the intent the logout click started, so the login screen is
        // checked by its class name.
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
        // The defaults false and null here pass only if logout removed or reset these two keys.
        assertFalse(TestSupport.prefs().getBoolean("Value", false));
        assertNull(TestSupport.prefs().getString("api_token", null));
    }

    @Test
    public void profileIsOfflineWhenTheCheckCannotConnect() throws Exception {
        TestSupport.loginDemo();
        // The old value is kept so the finally block can restore it for later tests in the same
        // JVM.
        String host = System.getProperty("lpt.online.host");
        System.setProperty("lpt.online.host", "127.0.0.250");
        try {
            UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
            waitForStatus(profile, "Status : Offline");
        } finally {
            System.setProperty("lpt.online.host", host);
        }
    }
}
