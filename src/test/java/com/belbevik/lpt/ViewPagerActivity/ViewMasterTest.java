/*
 * Tests of the route screen opened from the first row of the master customer list, and of its
 * doctor, chemist and stockist edit screens. setUp logs in, syncs and opens that screen, keeping
 * both controllers in fields. The first test checks the three lists, edits one entry of each kind
 * and expects the route's status to reset each time and its send icon to return. The second test
 * blanks the name on each edit screen and expects a refusal with nothing changed in the database.
 * The third test adds a doctor with null fields and opens it for editing.
 */
package com.belbevik.lpt.ViewPagerActivity;

import static com.belbevik.lpt.MasterCustomerList.McrSteps.backTo;
import static com.belbevik.lpt.MasterCustomerList.McrSteps.db;
import static com.belbevik.lpt.MasterCustomerList.McrSteps.loginAndSync;
import static com.belbevik.lpt.MasterCustomerList.McrSteps.next;
import static com.belbevik.lpt.MasterCustomerList.McrSteps.row;
import static com.belbevik.lpt.MasterCustomerList.McrSteps.text;
import static com.belbevik.lpt.MasterCustomerList.McrSteps.userId;
import static com.belbevik.lpt.MasterCustomerList.McrSteps.year;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.MasterCustomerList.MasterCustomerListActivity;
import com.belbevik.lpt.R;
import com.belbevik.lpt.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A route's doctors, chemists and stockists (ViewMasterActivity) and their edit screens. */
@RunWith(RobolectricTestRunner.class)
public class ViewMasterTest {
    /**
     * The route list, which the first test returns to with backTo after the edits.
     */
    private ActivityController<MasterCustomerListActivity> list;
    /**
     * The route screen from row 0 of the list; the save helper and the third test return here so
     * its lists reload.
     */
    private ActivityController<ViewMasterActivity> view;

    @Before
    public void setUp() throws Exception {
        // Runs before the list is built so that row 0 exists when its view button is clicked.
        loginAndSync(TestSupport.USER, TestSupport.PASSWORD);
        list = Robolectric.buildActivity(MasterCustomerListActivity.class).setup();
        row(list.get().findViewById(R.id.recyclerview_customer), 0, R.id.btn_view).performClick();
        view = next(ViewMasterActivity.class);
    }

    @Test
    public void showsARoutesPeopleAndEditsOneOfEachThenTheRouteCanBeSentAgain() {
        // The title is the route name followed by the year that year() returns, in brackets.
        assertEquals("Route 1 (" + year() + ")", view.get().getSupportActionBar().getTitle());
        // The counts come from the synced data: two doctors, one chemist and two stockists.
        assertEquals(2, list(R.id.recyclerview_doctor).getAdapter().getItemCount());
        assertEquals("Dr. Anil Sharma", text(row(list(R.id.recyclerview_doctor), 0, R.id.tv_name)));
        assertEquals("Dr. Bina Karki", text(row(list(R.id.recyclerview_doctor), 1, R.id.tv_name)));
        assertEquals(1, list(R.id.recyclerview_chemist).getAdapter().getItemCount());
        assertEquals("Baneshwor Pharmacy", text(row(list(R.id.recyclerview_chemist), 0, R.id.tv_title)));
        assertEquals(2, list(R.id.recyclerview_stockist).getAdapter().getItemCount());
        assertEquals("Himal Pharma Distributors", text(row(list(R.id.recyclerview_stockist), 0, R.id.tv_title)));

        row(list(R.id.recyclerview_doctor), 0, R.id.img_edit_mcr).performClick();
        // The save helper clicks save, checks the toast and the route status, then returns to the
        // route screen. The contact row is then read again from the reloaded list.
        save(next(EditMCRCustomerActivity.class).get(), R.id.et_mcr_contact, "9851000199", "Doctor updated!");
        assertEquals("Contact: 9851000199", text(row(list(R.id.recyclerview_doctor), 0, R.id.tv_contact)));

        row(list(R.id.recyclerview_chemist), 0, R.id.mcr_consumer_edit).performClick();
        save(next(EditMCRConsumerActivity.class).get(), R.id.et_mcr_address, "Naya Baneshwor, Kathmandu",
                "Chemist updated!");
        assertEquals("Naya Baneshwor, Kathmandu", text(row(list(R.id.recyclerview_chemist), 0, R.id.tv_address)));

        // Row 1 is edited instead of row 0. The unchanged title check below shows that the address
        // change landed on that row only.
        row(list(R.id.recyclerview_stockist), 1, R.id.mcr_consumer_edit).performClick();
        save(next(EditMCRStockistActivity.class).get(), R.id.et_mcr_address, "Kalimati, Kathmandu",
                "Stockist updated!");
        assertEquals("Kalimati, Kathmandu", text(row(list(R.id.recyclerview_stockist), 1, R.id.tv_address)));
        assertEquals("Valley Medical Suppliers", text(row(list(R.id.recyclerview_stockist), 1, R.id.tv_title)));

        backTo(list);
        ImageView send = row(list.get().findViewById(R.id.recyclerview_customer), 0, R.id.img_send);
        // The send drawable on the route row shows the route can be sent again after its people
        // changed.
        assertEquals(R.drawable.send, shadowOf(send.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theEditScreensRefuseAnEmptyName() {
        // Kept so the last assertion proves that three refused saves left the route status as it
        // was.
        String status = db().getMCRList(userId(), year()).get(0).getStatus();
        row(list(R.id.recyclerview_doctor), 0, R.id.img_edit_mcr).performClick();
        refuse(next(EditMCRCustomerActivity.class).get());
        row(list(R.id.recyclerview_chemist), 0, R.id.mcr_consumer_edit).performClick();
        refuse(next(EditMCRConsumerActivity.class).get());
        row(list(R.id.recyclerview_stockist), 0, R.id.mcr_consumer_edit).performClick();
        refuse(next(EditMCRStockistActivity.class).get());
        // "1" is route 1. Each first name is still the synced one.
        assertEquals("Dr. Anil Sharma", db().getMCRCustomerList("1", userId(), year()).get(0).getName());
        assertEquals("Baneshwor Pharmacy", db().getMCRConsumerList("1", userId(), year()).get(0).getName());
        assertEquals("Himal Pharma Distributors", db().getMCRStockistList("1", userId(), year()).get(0).getName());
        assertEquals(status, db().getMCRList(userId(), year()).get(0).getStatus());
    }

    @Test
    public void aDoctorWithNoAddressOrSpouseOpensInTheEditScreen() {
        // The doctor belongs to route 1 and has null fields where a doctor would carry an address
        // and a spouse.
        db().addMCRCustomer(new CustomerMCRModel("199", "Dr. Chandra Rai", "Physician", "5000", null, "9851000199",
                "2040-01-01", null, null, null, null, "1", userId(), year()));
        // Returning to the route screen reloads the doctor list so the new row is there.
        backTo(view);
        int at = 0;
        // The test does not assume where the new doctor sorts, so it scans rows until the name
        // matches and stops at the first match.
        while (!text(row(list(R.id.recyclerview_doctor), at, R.id.tv_name)).equals("Dr. Chandra Rai")) {
            at++;
        }
        row(list(R.id.recyclerview_doctor), at, R.id.img_edit_mcr).performClick();
        EditMCRCustomerActivity edit = next(EditMCRCustomerActivity.class).get();
        assertEquals("Dr. Chandra Rai", text(edit.findViewById(R.id.et_mcr_name)));
        // A null address must show as an empty field rather than the text "null".
        assertEquals("", text(edit.findViewById(R.id.et_mcr_address)));
    }

    /**
     * A RecyclerView from the current route screen. The method shares its name with the list
     * field, which Java keeps apart.
     */
    private RecyclerView list(int id) {
        return view.get().findViewById(id);
    }

    /** Saves one change to route 1, reviewed before it (as the review refresh leaves it): it must be sendable after. */
    private void save(Activity edit, int field, String value, String toast) {
        // Marks route 1 as reviewed with status "1" before the edit. The later "0" check then
        // proves that the save itself reset the status.
        db().updateStatusMCRNew("1", userId(), "1", year());
        ((EditText) edit.findViewById(field)).setText(value);
        edit.findViewById(R.id.btn_save_mcr).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertEquals("0", db().getMCRList(userId(), year()).get(0).getStatus());
        // Resumes the route screen so the caller reads the refreshed rows.
        backTo(view);
    }

    /**
     * A single space must count as empty, so the name is trimmed before the check. The screen
     * stays open after the refusal.
     */
    private static void refuse(Activity edit) {
        ((EditText) edit.findViewById(R.id.et_mcr_name)).setText(" ");
        edit.findViewById(R.id.btn_save_mcr).performClick();
        assertEquals("Please fill all required field!!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
