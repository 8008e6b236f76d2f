/*
 * Robolectric tests that drive LoginActivity through TestSupport helpers and check its outcomes.
 * They check the shared-preference values written after a good login, the next activity started,
 * the EditText errors for blank inputs, and the toast text for refused logins. Where an outcome is
 * not immediate, TestSupport.waitUntil is given a condition, such as the form finishing or a given
 * toast text, before the assertions run.
 */
package com.belbevik.lpt.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.belbevik.lpt.R;
import com.belbevik.lpt.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Pops the next started intent recorded by Robolectric and returns its class name. It throws
     * if nothing was started, which is why the no-navigation check calls getNextStartedActivity
     * directly.
     */
    private static String started(LoginActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Returns the error set on the EditText with that id, or null when none is set.
     */
    private static CharSequence error(LoginActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void loginStoresTheProfileAndRatesAndOpensHome() throws Exception {
        LoginActivity form = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        TestSupport.waitUntil(form::isFinishing);
        SharedPreferences prefs = TestSupport.prefs();
        // "Value" true is the flag the second launch below depends on. The expected strings are
        // the profile and rate values these assertions require for TestSupport.USER.
        assertTrue(prefs.getBoolean("Value", false));
        assertEquals("7", prefs.getString("id", null));
        assertEquals("Demo Sales Officer", prefs.getString("fullname", null));
        assertEquals("MR", prefs.getString("designation_shortname", null));
        assertEquals("Kathmandu", prefs.getString("headquarter", null));
        assertEquals("demo-token-7f3a9c", prefs.getString("api_token", null));
        assertEquals("300", prefs.getString("hq_rate", null));
        assertEquals("450", prefs.getString("ex_rate", null));
        assertEquals("700", prefs.getString("out_rate", null));
        assertEquals(NavActivity.class.getName(), started(form));

        // a stored session skips the form
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Built after the values above were stored, this launch must finish during setup and start
        // NavActivity without any login call.
        assertTrue(again.isFinishing());
        assertEquals(NavActivity.class.getName(), started(again));
    }

    @Test
    public void emptyFieldsWrongPasswordAndNoBalanceAreRefused() throws Exception {
        LoginActivity form = TestSupport.login("", "");
        assertEquals("This field cannot be left empty.", error(form, R.id.etUsername));
        assertEquals("This field cannot be left empty.", error(form, R.id.etPassword));
        // With a user name but no password, only the password field gets an error.
        form = TestSupport.login(TestSupport.USER, "");
        assertNull(error(form, R.id.etUsername));
        assertEquals("This field cannot be left empty.", error(form, R.id.etPassword));
        assertNull(shadowOf(form).getNextStartedActivity());

        // Both refused logins are checked through the latest toast text. Afterwards, neither the
        // session flag nor a token may be stored.
        TestSupport.login(TestSupport.USER, "wrong-password");
        TestSupport.waitUntil(() -> "Wrong username and password!".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.login("nobal", "nobal123");
        TestSupport.waitUntil(() -> "No balance in account. Please Recharge.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TestSupport.prefs().getBoolean("Value", false));
        assertNull(TestSupport.prefs().getString("api_token", null));
    }

    @Test
    public void forgotOpensTheWebPortal() throws Exception {
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping the forgot link must start SignUp.
        form.findViewById(R.id.tv_forgot).performClick();
        assertEquals(SignUp.class.getName(), started(form));
    }
}
