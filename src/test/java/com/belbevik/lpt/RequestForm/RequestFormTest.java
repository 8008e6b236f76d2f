/*
 * Checks the request form through Robolectric. A form is saved from the request list, shown there
 * as a row, and then sent to the stub API, whose received records are read back through
 * TestSupport. location switches the GPS and network providers together, and customer picks a
 * spinner entry by its text. Each test therefore logs in, sets location, and then fills the form.
 * Saved forms are kept as a JSON array under requestforms in the login preferences, which the
 * other two tests read directly.
 */
package com.belbevik.lpt.RequestForm;

import static com.belbevik.lpt.OrderPad.AreaSupport.loginAndSync;
import static com.belbevik.lpt.OrderPad.AreaSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.R;
import com.belbevik.lpt.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Request forms: add one (location on), see it in the list, send it; the form's refusals keep nothing. */
@RunWith(RobolectricTestRunner.class)
public class RequestFormTest {

    /**
     * Setting both providers together means the form sees location either fully on or fully off.
     * The setting lasts on the application's shadow LocationManager until changed.
     */
    static void location(boolean on) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** Picks the customer in the form's spinner, as its drop-down does. */
    static void customer(RequestFormActivity form, String name) {
        // Matches entries by equality with name, so a name missing from the spinner selects
        // nothing and leaves the default. If names repeat, the last match wins. Idling afterwards
        // delivers the selection as a user's pick would be.
        Spinner spinner = form.findViewById(R.id.et_nameCustomer_DCR);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i, false);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addARequestSeeItListedAndSendIt() throws Exception {
        loginAndSync();
        location(true);
        // The list's add button starts the form for a result; the started intent is kept so the
        // form can be built from it and its result handed back.
        ViewRequestActivity list = Robolectric.buildActivity(ViewRequestActivity.class).setup().get();
        list.findViewById(R.id.fab_DCR_customer).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        RequestFormActivity form = Robolectric.buildActivity(RequestFormActivity.class, asked.intent).setup().get();
        customer(form, "Dr. Bina Karki");
        // nanoTime makes the speciality unique, so this test's record can be picked out of
        // everything the stub API has received, including data from earlier tests.
        String speciality = "Gynaecologist " + System.nanoTime();
        type(form, R.id.et_speciality, speciality);
        // The products are typed with a trailing comma and space; both the listed row and the sent
        // record are expected without it.
        type(form, R.id.et_productsform, "Sparkle Gold-200 ml, Invision Plus-30 caps, ");
        type(form, R.id.et_presentsales, "5000");
        type(form, R.id.et_expectedsales, "12000");
        form.findViewById(R.id.btn_ok_saveform).performClick();
        assertTrue(form.isFinishing());
        // A saved form finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // receiveResult hands the OK back to the list as onActivityResult would. Measuring and
        // laying out by hand gives the RecyclerView a size so it creates row views.
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, null);
        RecyclerView rows = list.findViewById(R.id.recycler_view_customer);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        // One row is expected: the request just saved.
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("Dr. Bina Karki", ((TextView) row.findViewById(R.id.tv_name_customer_DCRlist)).getText().toString());
        // The address is not typed in the form; it comes with the picked customer.
        assertEquals("Koteshwor, Kathmandu",
                ((TextView) row.findViewById(R.id.tv_address_customer_DCRlist)).getText().toString());
        assertEquals("Sparkle Gold-200 ml, Invision Plus-30 caps",
                ((TextView) row.findViewById(R.id.tv_product_customer_DCRlist)).getText().toString());

        // The row's edit icon sends the request. waitUntil keeps running the main looper until the
        // success toast appears, since the reply arrives off the main thread.
        row.findViewById(R.id.img_edit_row_customer_DCRlist).performClick();
        TestSupport.waitUntil(() -> "Data send successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray sent = TestSupport.received("request");
        JSONObject mine = null;
        // Keeps the last received record whose qualification equals this speciality. If none
        // matches, mine stays null.
        for (int i = 0; i < sent.length(); i++) {
            if (speciality.equals(sent.getJSONObject(i).optString("qualification"))) {
                mine = sent.getJSONObject(i);
            }
        }
        assertEquals("Dr. Bina Karki", mine.getString("name_of_customer"));
        assertEquals("Koteshwor, Kathmandu", mine.getString("address"));
        // The mobile number, like the address, comes with the customer rather than from the form.
        assertEquals("9851000102", mine.getString("mobile_no"));
        assertEquals("Sparkle Gold-200 ml, Invision Plus-30 caps", mine.getString("supported_products"));
        assertEquals("5000", mine.getString("present_sales"));
        assertEquals("12000", mine.getString("expected_sales"));
    }

    @Test
    public void saveAsksForLocationAndForTheRequiredFields() throws Exception {
        loginAndSync();
        // With location off, saving stops at the Enable Location dialog and the form stays open.
        location(false);
        RequestFormActivity form = Robolectric.buildActivity(RequestFormActivity.class).setup().get();
        customer(form, "Dr. Anil Sharma");
        type(form, R.id.et_productsform, "Sparkle Gold-200 ml, ");
        form.findViewById(R.id.btn_ok_saveform).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Enable Location", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        assertFalse(form.isFinishing());

        // With location on but the products field emptied, saving is refused with a toast.
        location(true);
        type(form, R.id.et_productsform, "");
        form.findViewById(R.id.btn_ok_saveform).performClick();
        assertEquals("Please fill all required field!!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(TestSupport.prefs().getString("requestforms", null)); // a refused form is not kept
    }

    @Test
    public void aTypedLastProductIsKept() throws Exception {
        loginAndSync();
        location(true);
        RequestFormActivity form = Robolectric.buildActivity(RequestFormActivity.class).setup().get();
        customer(form, "Dr. Anil Sharma");
        type(form, R.id.et_productsform, "Sparkle Gold-200 ml, Invision Plus-30 caps"); // no ", " after the last
        // Saving finishes the form and stores it in the preferences.
        form.findViewById(R.id.btn_ok_saveform).performClick();
        assertTrue(form.isFinishing());
        // The stored entry keeps the last product even though no separator followed it.
        JSONObject kept = new JSONArray(TestSupport.prefs().getString("requestforms", null)).getJSONObject(0);
        assertEquals("Sparkle Gold-200 ml, Invision Plus-30 caps", kept.getString("supportedproducts"));
    }
}
