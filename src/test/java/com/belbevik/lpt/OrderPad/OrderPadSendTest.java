/*
 * Covers sending an order from the order pad list. The row's send icon posts the order and its
 * lines to the server, the stored status moves from "0" to "2" with a pending icon, and stored
 * locations are posted under "track". Once the server marks the order reviewed, the list's refresh
 * sets status "1" with a done icon. Other tests check that a sent order is not posted twice, that
 * two quick sends both complete, and that recycled rows keep their own state. They also check that
 * a refused send, through an expired token or no balance, leaves the order at "0" and still
 * sendable. Setup uses AreaSupport.loginAndSync and OrderPadTest's list, order, rows and saveOrder
 * helpers.
 */
package com.belbevik.lpt.OrderPad;

import static com.belbevik.lpt.OrderPad.AreaSupport.loginAndSync;
import static com.belbevik.lpt.OrderPad.AreaSupport.row;
import static com.belbevik.lpt.OrderPad.AreaSupport.userId;
import static com.belbevik.lpt.OrderPad.OrderPadTest.list;
import static com.belbevik.lpt.OrderPad.OrderPadTest.order;
import static com.belbevik.lpt.OrderPad.OrderPadTest.rows;
import static com.belbevik.lpt.OrderPad.OrderPadTest.saveOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MasterCustomerList.McrSteps;
import com.belbevik.lpt.MiscellaneousClasses.LocationModel;
import com.belbevik.lpt.R;
import com.belbevik.lpt.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Sending an order with the row's send icon, and the review status the list's refresh brings back. */
@RunWith(RobolectricTestRunner.class)
public class OrderPadSendTest {

    /**
     * Returns the drawable resource that the send icon of the client's row was created from; the
     * row must be among those laid out.
     */
    static int icon(OrderPadActivity list, String client) {
        ImageView send = row(rows(list), client).findViewById(R.id.img_send);
        return shadowOf(send.getDrawable()).getCreatedFromResId();
    }

    /** The bodies the stand-in received under kind whose key has the value. */
    static List<JSONObject> received(String kind, String key, String value) throws Exception {
        // Every body the server got for that kind; optString gives "" for a missing key, so such a
        // body never matches a non-empty value.
        JSONArray all = TestSupport.received(kind);
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (value.equals(all.getJSONObject(i).optString(key))) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }

    /** Unsent orders of "Client 0", "Client 1", ... stored as the add screen stores them, Client 0 the newest. */
    static void storeOrders(DatabaseHandler db, int count) {
        for (int i = 0; i < count; i++) {
            OrderPadModel order = new OrderPadModel();
            // Ids start at 900 and dates count back one day per index, so Client 0 is the newest;
            // the nanoTime suffix keeps bill numbers distinct between calls.
            order.setId(String.valueOf(900 + i));
            order.setDate(String.format("2083-08-%02d", 28 - i));
            order.setTitle_client("Client " + i);
            order.setBill_no("B" + i + "-" + System.nanoTime());
            order.setAddress("Baneshwor, Kathmandu");
            order.setUserId(userId());
            // Status "0" marks an order not yet sent.
            order.setStatus("0");
            db.addOrderPad(order);
        }
    }

    @Test
    public void sendOrderWithItsLinesAndLocationsThenRefreshItsReview() throws Exception {
        DatabaseHandler db = loginAndSync();
        // Millisecond timestamp of the stored location, searched for later in the "track" bodies
        // to show that this point was posted.
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        db.insertLocationData(new LocationModel(stamp, "27.7172", "85.324", "Kathmandu", "gps"), userId(),
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        String bill = saveOrder(db, "Baneshwor Pharmacy").getBill_no();
        OrderPadActivity list = list();
        // Before sending, the row shows the send icon.
        assertEquals(R.drawable.send, icon(list, "Baneshwor Pharmacy"));

        row(rows(list), "Baneshwor Pharmacy").findViewById(R.id.img_send).performClick();
        // Sending is asynchronous; status "2" means sent and awaiting review.
        TestSupport.waitUntil(() -> "2".equals(order(db, "Baneshwor Pharmacy").getStatus()));
        assertEquals(R.drawable.pending, icon(list, "Baneshwor Pharmacy"));
        // The posted body is found by its bill number and carries the order's lines under "op".
        JSONArray lines = received("op", "bill_no", bill).get(0).getJSONArray("op");
        assertEquals(2, lines.length());
        assertEquals("Invision Plus-30 caps", lines.getJSONObject(1).getString("name"));
        assertEquals("2", lines.getJSONObject(1).getString("quantity"));
        // received throws a checked exception that the polling lambda cannot throw, so it is
        // rethrown as an AssertionError.
        TestSupport.waitUntil(() -> {
            try {
                return TestSupport.received("track").toString().contains(stamp);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        shadowOf(list).clickMenuItem(R.id.refresh_bar); // not reviewed yet: stays waiting
        TestSupport.waitUntil(() -> "Status Successfully Synced".equals(ShadowToast.getTextOfLatestToast()));
        // The refresh succeeded, but without a review the status stays "2".
        assertEquals("2", order(db, "Baneshwor Pharmacy").getStatus());

        // Marks the order reviewed on the server, keyed by bill number, so the next refresh brings
        // that state back.
        TestSupport.call("POST", "/stub/review?kind=op&key=" + bill + "&api_token="
                + TestSupport.prefs().getString("api_token", ""), null);
        shadowOf(list).clickMenuItem(R.id.refresh_bar);
        // Status "1" is the reviewed state, shown with the done icon.
        TestSupport.waitUntil(() -> "1".equals(order(db, "Baneshwor Pharmacy").getStatus()));
        assertEquals(R.drawable.done, icon(list, "Baneshwor Pharmacy"));
    }

    @Test
    public void aSentOrderIsNotPostedAgain() throws Exception {
        DatabaseHandler db = loginAndSync();
        String bill = saveOrder(db, "Baneshwor Pharmacy").getBill_no();
        row(rows(list()), "Baneshwor Pharmacy").findViewById(R.id.img_send).performClick();
        TestSupport.waitUntil(() -> "2".equals(order(db, "Baneshwor Pharmacy").getStatus()));

        row(rows(list()), "Baneshwor Pharmacy").findViewById(R.id.img_send).performClick();
        // A second tap on a sent row only shows a toast; the sleep gives any stray request time to
        // arrive before the count.
        assertEquals("Data already send!!", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000);
        assertEquals(1, received("op", "bill_no", bill).size());
    }

    @Test
    public void twoOrdersSentAtOnceAreEachMarkedSent() throws Exception {
        DatabaseHandler db = loginAndSync();
        storeOrders(db, 2);
        OrderPadActivity list = list();
        View first = row(rows(list), "Client 0").findViewById(R.id.img_send);
        View second = row(rows(list), "Client 1").findViewById(R.id.img_send);
        first.performClick();
        assertFalse(first.isEnabled()); // a second tap waits for the reply
        // The other row's send still works while the first is in flight, and both end at "2".
        second.performClick();
        TestSupport.waitUntil(() -> "2".equals(order(db, "Client 0").getStatus())
                && "2".equals(order(db, "Client 1").getStatus()));
        TestSupport.waitUntil(() -> icon(list, "Client 0") == R.drawable.pending && icon(list, "Client 1") == R.drawable.pending);
    }

    @Test
    public void aSentOrderScrolledAwayStaysSentAndRecycledRowsStaySendable() throws Exception {
        DatabaseHandler db = loginAndSync();
        // Twelve orders, so that reaching the later rows reuses the holder of the sent row 0.
        storeOrders(db, 12);
        RecyclerView rows = rows(list());
        McrSteps.row(rows, 0, R.id.img_send).performClick();
        TestSupport.waitUntil(() -> "2".equals(order(db, "Client 0").getStatus()));
        for (int i = 1; i < 12; i++) { // the sent row's holder now shows unsent orders
            assertTrue("row " + i, McrSteps.row(rows, i, R.id.img_send).isEnabled());
        }
        // Back at row 0 the icon still shows pending, so it follows the order's status rather than
        // the holder's last state.
        ImageView sent = McrSteps.row(rows, 0, R.id.img_send);
        assertEquals(R.drawable.pending, shadowOf(sent.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRefusedSendLeavesTheOrderSendable() throws Exception {
        DatabaseHandler db = loginAndSync();
        storeOrders(db, 1);
        // The expired token is set after login, so only the send is refused.
        TestSupport.prefs().edit().putString("api_token", "expired-token").commit();
        OrderPadActivity list = list();
        View send = row(rows(list), "Client 0").findViewById(R.id.img_send);
        send.performClick();
        // After the refusal the icon is enabled again and the login-failure toast is shown, so the
        // order can be retried.
        TestSupport.waitUntil(() -> send.isEnabled() && "Wrong Username or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", order(db, "Client 0").getStatus());
    }

    @Test
    public void withNoBalanceTheOrderStaysUnsent() throws Exception {
        DatabaseHandler db = loginAndSync();
        saveOrder(db, "Baneshwor Pharmacy");
        // the stand-in's user "nobal" has no balance: the account of this login has run out
        TestSupport.prefs().edit().putString("api_token", "nobal-token-2c91e4").commit();
        OrderPadActivity list = list();

        row(rows(list), "Baneshwor Pharmacy").findViewById(R.id.img_send).performClick();
        TestSupport.waitUntil(() -> "No balance in account. Please Recharge.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", order(db, "Baneshwor Pharmacy").getStatus());
        // The icon stays the send one, so the order can be sent again.
        assertEquals(R.drawable.send, icon(list, "Baneshwor Pharmacy"));
    }
}
