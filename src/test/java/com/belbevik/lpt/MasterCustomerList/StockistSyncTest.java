/*
 * Logs in a user whose sync reply has stockists but no routes and checks the stockists the first
 * sync stored. It then plants a stockist absent from the reply and a route of the user's own, and
 * syncs again from the menu. It expects the stockist list to match the reply again while the route
 * survives. McrSteps supplies the login, the sync, the database and the current user and year.
 */
package com.belbevik.lpt.MasterCustomerList;

import static com.belbevik.lpt.MasterCustomerList.McrSteps.db;
import static com.belbevik.lpt.MasterCustomerList.McrSteps.loginAndSync;
import static com.belbevik.lpt.MasterCustomerList.McrSteps.runSync;
import static com.belbevik.lpt.MasterCustomerList.McrSteps.userId;
import static com.belbevik.lpt.MasterCustomerList.McrSteps.year;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.R;
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** The master-data sync (SyncService) for a user whose reply has stockists but no routes. */
@RunWith(RobolectricTestRunner.class)
public class StockistSyncTest {

    @Test
    public void aSyncWithStockistsButNoRoutesReplacesTheStoredStockistsAndKeepsTheRoutes() throws Exception {
        // get() gives the NavActivity, which is kept because the second sync is started from its
        // menu.
        NavActivity nav = loginAndSync("stockonly", "stock123").get();
        assertEquals(List.of("Eastern Pharma House", "Koshi Medical Traders"), stockists());
        // Checks one stored row's fields, not just names, so the contact person from the reply is
        // shown to be stored as well.
        ConsumerMCRModel koshi = db().getMCRStockistList("1", userId(), year()).get(0);
        assertEquals("Koshi Medical Traders", koshi.getName());
        assertEquals("Bikash Rai", koshi.getContactperson());

        // one the office has since dropped, left from an earlier sync, and a route the user added
        db().addMCRStockist(new ConsumerMCRModel("499", "Closed Medical Store", "", "Old Bazar, Dharan",
                "025-000499", "", "", "", "", "499000000", "1", userId(), year(), "Nobody"));
        db().addMCR(new MasterCustomerModel("95", "1", "Biratnagar", "8", "MAIN ROAD", userId(), "0", year(), 0.0));
        // Clicking the sync item on the same activity starts a second sync, and runSync(nav) is
        // called to run it before the checks.
        shadowOf(nav).clickMenuItem(R.id.sync_bar);
        runSync(nav);

        // Still only the two names: stockist 499 is gone, so the stored stockists are replaced by
        // the reply, not merged with it.
        assertEquals(List.of("Eastern Pharma House", "Koshi Medical Traders"), stockists());
        // Route 95 remains, so a reply with no routes leaves the stored routes untouched.
        assertEquals("MAIN ROAD", db().getMCRList(userId(), year()).get(0).getRoute_map());
    }

    /**
     * Names are sorted so the comparison does not depend on the order in which the database
     * returns rows.
     */
    private static List<String> stockists() {
        return db().getallMCRStockistList(userId()).stream().map(ConsumerMCRModel::getName).sorted()
                .collect(Collectors.toList());
    }
}
