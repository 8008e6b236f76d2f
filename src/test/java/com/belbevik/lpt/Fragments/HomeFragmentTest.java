/*
 * Drives the home screen after a demo login. The tests check the header fields and the location
 * permission request, and run the master-data sync the screen starts. They then compare the tour
 * shown with the server's tour programme for today. They click every tile and drawer item to see
 * which activity starts, and check that an unread notice makes the screen open the notice list by
 * itself. setUp clears the activity starts queued by the login, so nextScreen only sees starts
 * made by the screen under test.
 */
package com.belbevik.lpt.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.Activity.SecondarySalesActivity;
import com.belbevik.lpt.Activity.TrialStockActivity;
import com.belbevik.lpt.Activity.UserLocationActivity;
import com.belbevik.lpt.CallReport.NewDCR;
import com.belbevik.lpt.DailyCallReportActivities.DailyCallReport;
import com.belbevik.lpt.ExpensesStatement.ExpenseStatementActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MasterCustomerList.MasterCustomerListActivity;
import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.MiscellaneousClasses.SyncService;
import com.belbevik.lpt.Notice.NoticeActivity;
import com.belbevik.lpt.OrderPad.OrderPadActivity;
import com.belbevik.lpt.R;
import com.belbevik.lpt.RequestForm.ViewRequestActivity;
import com.belbevik.lpt.Stock.StockActivity;
import com.belbevik.lpt.TestSupport;
import com.belbevik.lpt.TourProgramme.TourProgrammeActivity;
import com.belbevik.lpt.UserProfile.UserProfileActivity;
import com.belbevik.lpt.detailing.Notice.DetailingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.loginDemo();
        // Drains every queued start; the loop condition consumes each intent, so the body is left
        // empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the login's own start of the home screen
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String nextScreen(Activity activity) {
        // Advances the main looper by 300 ms so that work posted with a delay up to that long runs
        // before the queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) { // the system's permission request
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Null when the screen started nothing, which the unread-notice test relies on.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheUserAndAfterTheFirstSyncTodaysTour() throws Exception {
        NavActivity home = Robolectric.buildActivity(NavActivity.class).setup().get();
        assertEquals("Demo Sales Officer(MR)", text(home, R.id.tvName));
        assertEquals("9841000007", text(home, R.id.tvContact));
        assertEquals("Kathmandu", text(home, R.id.tv_hq));
        assertEquals("Kathmandu-Lalitpur-Bhaktapur", text(home, R.id.tvAreaList));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // a user without routes gets the master-data sync at once
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        // Runs the service's work on the test thread; the screen then reports its progress in
        // tv_sync_status, which waitUntil polls.
        Robolectric.buildIntentService(SyncService.class, sync).create().handleIntent();
        TestSupport.waitUntil(() -> text(home, R.id.tv_sync_status).equals("Sync finished."));

        DateInfoModelClass today = new DateClass().getCurrentDate();
        // Fetches this month's tour programme with the token the login saved; the month is padded
        // to two digits, so month 4 becomes 04 in the path.
        JSONArray days = new JSONObject(TestSupport.call("GET", String.format("/api/se/tp/%d-%02d?api_token=%s",
                today.getYear(), today.getMonth(), TestSupport.prefs().getString("api_token", null)), null))
                .getJSONArray("tp");
        JSONObject day = null;
        // Picks today's entry by the day suffix of tour_date, e.g. day 7 matches a date ending in
        // -07. If several match, the last wins; if none match, day stays null and the next
        // assertion throws.
        for (int i = 0; i < days.length(); i++) {
            if (days.getJSONObject(i).getString("tour_date").endsWith(String.format("-%02d", today.getDay()))) {
                day = days.getJSONObject(i);
            }
        }
        assertEquals(String.valueOf(day.getInt("route_no")), text(home, R.id.route_no_tour));
        assertEquals(day.getString("route_covering"), text(home, R.id.areaCover_tour));
    }

    @Test
    public void eachTileAndMenuItemOpensItsScreen() {
        NavActivity home = Robolectric.buildActivity(NavActivity.class).setup().get();
        // Each pair is a clickable view id and the activity it should start. nextScreen consumes
        // each start, so one tile's intent cannot satisfy the next tile's assertion.
        Object[][] tiles = {{R.id.cv_report, DailyCallReport.class}, {R.id.cv_tourprogramme, TourProgrammeActivity.class},
                {R.id.cv_estatement, ExpenseStatementActivity.class}, {R.id.cv_stock, StockActivity.class},
                {R.id.cv_productDetailing, DetailingActivity.class}, {R.id.cv_notices, NoticeActivity.class},
                {R.id.start_button, NewDCR.class}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), nextScreen(home));
        }
        Object[][] items = {{R.id.nav_profile, UserProfileActivity.class}, {R.id.nav_location, UserLocationActivity.class},
                {R.id.nav_master_list, MasterCustomerListActivity.class}, {R.id.nav_order_pad, OrderPadActivity.class},
                {R.id.nav_requests, ViewRequestActivity.class}, {R.id.nav_trial_stock, TrialStockActivity.class},
                {R.id.nav_secondary_sales, SecondarySalesActivity.class}};
        for (Object[] item : items) {
            // Calls the activity's menu-item handling with that id directly, without opening the
            // drawer.
            shadowOf(home).clickMenuItem((Integer) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), nextScreen(home));
        }
    }

    @Test
    public void unreadNoticesOpenTheNoticeListByThemselves() {
        String user = TestSupport.prefs().getString("id", null);
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        // With only a notice whose last argument is 1, the screen starts nothing; adding one with
        // 0 makes a new screen open the notice list, so that argument marks a notice unread here.
        db.insertNoticeData("Holiday", "Office closed on Friday.", "2026-12-12 08:00:00", user, 1);
        // A new NavActivity is built for each check because the decision is made as the screen
        // starts.
        assertNull(nextScreen(Robolectric.buildActivity(NavActivity.class).setup().get()));
        db.insertNoticeData("Meeting", "Meeting on Sunday.", "2026-12-13 08:00:00", user, 0);
        assertEquals(NoticeActivity.class.getName(), nextScreen(Robolectric.buildActivity(NavActivity.class).setup().get()));
    }
}
