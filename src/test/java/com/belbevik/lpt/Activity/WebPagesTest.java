/*
 * Opens each web screen after a demo login and reads the URL its WebView last loaded. The two
 * report screens must end their URL in the stored API token, and fetching that same path from the
 * test server must return the report's content. The web login and sign-up screens both load the
 * bare portal root, with no token.
 */
package com.belbevik.lpt.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.belbevik.lpt.R;
import com.belbevik.lpt.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Runs the full create, start and resume setup so the screen loads its page, then asks the
     * shadow of the WebView with id R.id.webview for the last URL handed to it.
     */
    private static String loaded(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void reportPagesCarryTheTokenAndTheWebLoginLoadsThePortal() throws Exception {
        TestSupport.loginDemo();
        String token = TestSupport.prefs().getString("api_token", null);
        String trial = loaded(TrialStockActivity.class);
        assertEquals("https://app.company.example/report/trialstock/" + token, trial);
        // new URL(...).getPath() drops the scheme and host, so only /report/trialstock/ plus the
        // token is sent as a GET through TestSupport.call.
        assertTrue(TestSupport.call("GET", new URL(trial).getPath(), null).contains("Trial stock: Demo Sales Officer"));
        String secondary = loaded(SecondarySalesActivity.class);
        assertEquals("https://app.company.example/report/secondary-stock/" + token, secondary);
        assertTrue(TestSupport.call("GET", new URL(secondary).getPath(), null).contains("Himal Pharma Distributors"));
        assertEquals("https://web.developer.example/", loaded(WebLoginActivity.class));
        assertEquals("https://web.developer.example/", loaded(SignUp.class));
    }
}
