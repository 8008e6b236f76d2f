/*
 * Exercises the daily call report screens under Robolectric against the local database and the
 * test server. Each test seeds reports and visits through DatabaseHandler or fills NewDCR and
 * EditDCR through their views, then checks rows, icons, toasts, stored status and what the server
 * received. DcrSteps supplies setup and teardown, the route and town, the two date forms, row
 * lookup, dialog answers and next(), which hands over the activity started last. The send tests
 * move the main looper clock 4 s on before tapping, past the send icon's 3 s guard.
 */
package com.belbevik.lpt.CallReport;

import static com.belbevik.lpt.CallReport.DcrSteps.date;
import static com.belbevik.lpt.CallReport.DcrSteps.next;
import static com.belbevik.lpt.CallReport.DcrSteps.report;
import static com.belbevik.lpt.CallReport.DcrSteps.row;
import static com.belbevik.lpt.CallReport.DcrSteps.tdate;
import static com.belbevik.lpt.CallReport.DcrSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belbevik.lpt.DailyCallReportActivities.DailyCallReport;
import com.belbevik.lpt.DailyCallReportActivities.ViewReport;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.MiscellaneousClasses.LocationModel;
import com.belbevik.lpt.R;
import com.belbevik.lpt.TestSupport;
import com.belbevik.lpt.ViewCustomer.DcrCustomerModel;
import com.belbevik.lpt.ViewCustomer.ViewCustomerActivity;
import com.belbevik.lpt.ViewRetailer.DcrRetailerModel;
import com.belbevik.lpt.ViewRetailer.ViewRetailerActivity;
import com.belbevik.lpt.ViewStockist.DcrStockistModel;
import com.belbevik.lpt.ViewStockist.ViewStockistActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Daily call reports: create today's, the list with edit and delete, one report's view, and sending. */
@RunWith(RobolectricTestRunner.class)
public class DailyCallReportTest {
    /**
     * Handler returned by DcrSteps.start(); every assertion on saved reports and visits reads
     * through it.
     */
    private DatabaseHandler db;
    /**
     * Id of the logged-in user; reports and visits are stored and queried per user, which the
     * delete test relies on.
     */
    private String user;
    /**
     * Today's date from DcrSteps; date(...) gives the form stored with rows and tdate(...) the
     * form shown on screen and sent to the server.
     */
    private DateInfoModelClass today;

    @Before
    public void setUp() throws Exception {
        // Runs before each test; DcrSteps.stop in tearDown is its pair, and JUnit runs it after
        // each test even when the test fails.
        db = DcrSteps.start();
        user = DcrSteps.userId();
        today = DcrSteps.today();
    }

    @After
    public void tearDown() {
        DcrSteps.stop();
    }

    @Test
    public void newReportIsSavedForTodayWithTheCheckedRouteAndLogged() throws Exception {
        // Kept as a controller so returnResult can deliver NewDCR's result to this list and its
        // refreshed first row can be read at the end.
        ActivityController<DailyCallReport> list = Robolectric.buildActivity(DailyCallReport.class).setup();
        list.get().findViewById(R.id.fab_DCR).performClick();
        NewDCR add = DcrSteps.<NewDCR>next().get();
        ((EditText) add.findViewById(R.id.route_id_DCR)).setText(DcrSteps.ROUTE);
        // OK looks up the typed route; the town it finds becomes the checkbox text that the next
        // line compares with DcrSteps.TOWN.
        add.findViewById(R.id.routeOk_DCR).performClick();
        assertEquals(DcrSteps.TOWN, text(add.getWindow().getDecorView(), R.id.routeChk_DCR));
        DcrSteps.pick(add.findViewById(R.id.spinner_workedWith_DCR), "ASM");
        add.findViewById(R.id.btn_save_DCR).performClick();
        // Saving finishes NewDCR, but the list only hears of it when returnResult passes the
        // result on, so the list row is checked after that.
        assertTrue(add.isFinishing());
        DcrSteps.returnResult(add, list);

        DCRModel saved = db.getallDCR(user).get(0);
        assertEquals(date(today), date(saved.getDate()));
        assertEquals(today.getMonthName() + " " + today.getDay(), saved.getTitle());
        assertEquals(DcrSteps.ROUTE, saved.getRouteNo());
        assertEquals(DcrSteps.TOWN, saved.getTownCovered());
        assertEquals("ASM", saved.getWorkedWith());
        // A new report starts at status 0, the status whose row shows the send icon.
        assertEquals("0", saved.getStatus());
        assertEquals(saved.getTitle(), text(row(list.get(), R.id.recycler_view_DCR, 0), R.id.tv_Title_DCRlist));
        // The creation time the app stored for today's report; the log it posts must carry that
        // time, today's shown date and the covered town, and because it is sent asynchronously the
        // test waits for it.
        String created = db.gettimedcr(tdate(today), user);
        TestSupport.waitUntil(() -> DcrSteps.received("log", log -> created.equals(log.optString("datetime"))
                && tdate(today).equals(log.optString("dcrdate")) && DcrSteps.TOWN.equals(log.optString("area"))) != null);
    }

    @Test
    public void newReportRefusesAnUnknownRouteLocationOffAndASecondReportForToday() throws Exception {
        NewDCR add = Robolectric.buildActivity(NewDCR.class).setup().get();
        ((EditText) add.findViewById(R.id.route_id_DCR)).setText(DcrSteps.ROUTE);
        // OK first accepts the known route, then the text changes to 99 without OK and save must
        // refuse, so a route confirmed earlier does not carry over to new text.
        add.findViewById(R.id.routeOk_DCR).performClick();
        ((EditText) add.findViewById(R.id.route_id_DCR)).setText("99");
        add.findViewById(R.id.btn_save_DCR).performClick();
        assertEquals("Please fill required field!!", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getallDCR(user).isEmpty());
        ((EditText) add.findViewById(R.id.route_id_DCR)).setText("99");
        // OK on route 99 finds no such route and says so in a toast; save still refuses.
        add.findViewById(R.id.routeOk_DCR).performClick();
        assertEquals("Route number doesn't exists", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.btn_save_DCR).performClick();
        assertEquals("Please fill required field!!", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.route_id_DCR)).setText(DcrSteps.ROUTE);
        add.findViewById(R.id.routeOk_DCR).performClick();
        // With the device location off, save shows a dialog asking to enable it and stores
        // nothing.
        DcrSteps.location(false);
        add.findViewById(R.id.btn_save_DCR).performClick();
        assertTrue(DcrSteps.dialogText().contains("Enable Location"));
        assertTrue(db.getallDCR(user).isEmpty());
        // Declining the dialog leaves nothing saved; once location is back on, the same screen
        // saves on its next tap.
        DcrSteps.answer(DialogInterface.BUTTON_NEGATIVE);
        DcrSteps.location(true);
        add.findViewById(R.id.btn_save_DCR).performClick();
        assertEquals(1, db.getallDCR(user).size());

        NewDCR again = Robolectric.buildActivity(NewDCR.class).setup().get();
        // OK is tapped once with the route field still empty before the route is typed; the save
        // that follows still reaches the duplicate check.
        again.findViewById(R.id.routeOk_DCR).performClick();
        ((EditText) again.findViewById(R.id.route_id_DCR)).setText(DcrSteps.ROUTE);
        again.findViewById(R.id.routeOk_DCR).performClick();
        again.findViewById(R.id.btn_save_DCR).performClick();
        // Today already has a report, so save shows a dialog, leaves the screen open and adds no
        // second row.
        assertTrue(DcrSteps.dialogText().contains("DCR for today already Exists"));
        assertFalse(again.isFinishing());
        assertEquals(1, db.getallDCR(user).size());
    }

    @Test
    public void listShowsStatusEditsAReportAndDeletesItWithOnlyItsOwnVisits() throws Exception {
        // A report a year before today, month 1 day 15, so its date differs from today's; the list
        // shows it after today's report.
        DateInfoModelClass earlier = new DateInfoModelClass(today.getYear() - 1, 1, 15, "", "Baisakh", 0);
        // Status 1 shows the done icon and status 2 the pending one, as the two rows' icons check
        // below.
        String id = DcrSteps.addReport(db, "Today's round", today, "1");
        DcrSteps.addReport(db, "Earlier round", earlier, "2");
        db.addDcrCustomer(doctor(date(today), "today"));
        db.addDcrCustomer(doctor(date(earlier), "earlier"));
        // A visit on today's date that belongs to another user; it must survive the deletion of
        // this user's report for today.
        db.addDcrCustomer(new DcrCustomerModel("", "Dr. Colleague", date(today), "Baneshwor", "Sparkle Gold-200 ml", "A",
                "Physician", "", "9851000102", "", "", "another-user"));

        ActivityController<DailyCallReport> list = Robolectric.buildActivity(DailyCallReport.class).setup();
        View first = row(list.get(), R.id.recycler_view_DCR, 0);
        View second = row(list.get(), R.id.recycler_view_DCR, 1);
        assertEquals("Today's round", text(first, R.id.tv_Title_DCRlist));
        assertEquals(R.drawable.done, icon(first));
        assertEquals(R.drawable.pending, icon(second));

        first.findViewById(R.id.btn_info_edit_DCRlist).performClick();
        EditDCR edit = DcrSteps.<EditDCR>next().get();
        // The edit screen shows the report's date in the on-screen form.
        assertEquals(tdate(today), text(edit.getWindow().getDecorView(), R.id.tv_date_DCRedit));
        // A route number changed without OK has no town yet: the old route's town is not kept for it.
        ((EditText) edit.findViewById(R.id.route_id_DCRedit)).setText("7");
        edit.findViewById(R.id.btn_save_DCRedit).performClick();
        assertEquals("Please fill reqiured field!!", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.route_id_DCRedit)).setText(DcrSteps.ROUTE);
        // Only after OK on the known route does save go through; the title and the worked-with
        // pick change too.
        edit.findViewById(R.id.btn_ok_DCRedit).performClick();
        ((EditText) edit.findViewById(R.id.et_title_DCRedit)).setText("Poush round");
        DcrSteps.pick(edit.findViewById(R.id.spinner_workedWith_DCRedit), "AM");
        edit.findViewById(R.id.btn_save_DCRedit).performClick();
        assertEquals("Successfully Updated", ShadowToast.getTextOfLatestToast());
        // Saving finishes EditDCR and starts the list again; next() returns that new list, whose
        // first row now shows the new title.
        ActivityController<DailyCallReport> again = next();
        View edited = row(again.get(), R.id.recycler_view_DCR, 0);
        assertEquals("Poush round", text(edited, R.id.tv_Title_DCRlist));
        // Editing sets the status back to 0, so a report that was marked done shows the send icon
        // again.
        assertEquals(R.drawable.send, icon(edited));
        assertEquals("AM", report(db, id).getWorkedWith());
        assertEquals("0", report(db, id).getStatus());

        // The earlier report viewed first: the delete must still go by the deleted row's own date.
        row(again.get(), R.id.recycler_view_DCR, 1).findViewById(R.id.btn_view_DCRlist).performClick();
        next();
        // The long press falls on the row view taken from the reopened list; after the positive
        // answer, its report and only this user's visits dated today are deleted, while the
        // earlier report's visit and the other user's visit remain.
        edited.findViewById(R.id.cardview_DCRlist).performLongClick();
        DcrSteps.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, DcrSteps.rows(again.get(), R.id.recycler_view_DCR));
        assertEquals("Earlier round", db.getallDCR(user).get(0).getTitle());
        assertTrue(db.getDcrCustomer(date(today), user).isEmpty());
        assertEquals(1, db.getDcrCustomer(date(earlier), user).size());
        assertEquals(1, db.getDcrCustomer(date(today), "another-user").size());
    }

    @Test
    public void viewReportShowsItsCountsAndOpensItsVisitLists() throws Exception {
        DateInfoModelClass earlier = new DateInfoModelClass(today.getYear() - 1, 1, 15, "", "Baisakh", 0);
        DcrSteps.addReport(db, "Earlier round", earlier, "2");
        db.addDcrCustomer(doctor(date(earlier), "old"));
        String id = DcrSteps.addReport(db, "Today's round", today, "0");
        db.addDcrCustomer(doctor(date(today), "new"));
        // updateDCRCount with + raises the stored count of that visit kind for the user on that
        // date; each kind is raised once here.
        db.updateDCRCount(user, "DOCTOR", date(today), "+");
        db.addDcrConsumer(chemist(date(today), "new"));
        db.updateDCRCount(user, "RETAILER", date(today), "+");
        db.addDcrStockist(stockist(date(today), "new"));
        db.updateDCRCount(user, "STOCKIST", date(today), "+");

        DailyCallReport list = Robolectric.buildActivity(DailyCallReport.class).setup().get();
        row(list, R.id.recycler_view_DCR, 0).findViewById(R.id.btn_view_DCRlist).performClick();
        ViewReport view = DcrSteps.<ViewReport>next().get();
        View screen = view.getWindow().getDecorView();
        assertEquals("Today's round", text(screen, R.id.tv_title_viewReport));
        assertEquals(tdate(today), text(screen, R.id.tv_date_viewReport));
        // This date's doctor count reads 1, while the doctor total reads 2, matching the two
        // doctor visits stored for this user across both dates.
        assertEquals("1", text(screen, R.id.tv_doctorCount_viewReport));
        assertEquals("2", text(screen, R.id.tv_doctorTotal_viewReport));
        assertEquals("1", text(screen, R.id.tv_chemistCount_viewReport));
        assertEquals("1", text(screen, R.id.tv_stockistTotal_viewReport));

        view.findViewById(R.id.btn_doctor_viewReport).performClick();
        ViewCustomerActivity doctors = DcrSteps.<ViewCustomerActivity>next().get();
        assertEquals("Dr. new", text(row(doctors, R.id.recycler_view_customer, 0), R.id.tv_name_customer_DCRlist));
        // The doctor list holds only this date's visit, and the screen keeps the report id in its
        // static field idd.
        assertEquals(1, DcrSteps.rows(doctors, R.id.recycler_view_customer));
        assertEquals(id, ViewCustomerActivity.idd);
        view.findViewById(R.id.btn_chemist_viewReport).performClick();
        ViewRetailerActivity chemists = DcrSteps.<ViewRetailerActivity>next().get();
        assertEquals("Chemist new", text(row(chemists, R.id.recycler_view_consumer, 0), R.id.tv_name_consumerDCRlist));
        // The chemist screen keeps the shown date in its static field tDate.
        assertEquals(tdate(today), ViewRetailerActivity.tDate);
        view.findViewById(R.id.btn_stockist_viewReport).performClick();
        ViewStockistActivity stockists = DcrSteps.<ViewStockistActivity>next().get();
        assertEquals("Stockist new", text(row(stockists, R.id.recycler_view_stockist, 0), R.id.tv_title_stockist_DCRlist));
    }

    @Test
    public void sendPostsTheReportWithItsVisitsLogAndLocationsThenOnlyOnce() throws Exception {
        // A per-run marker in each visit's name lets received(...) pick out this run's request
        // among those the test server has already recorded.
        String mark = "visit " + System.nanoTime();
        String id = DcrSteps.addReport(db, "Today's round", today, "0");
        db.addDcrCustomer(doctor(date(today), mark));
        db.addDcrConsumer(chemist(date(today), mark));
        db.addDcrStockist(stockist(date(today), mark));
        db.addDCRcreate(tdate(today), user, "2026-01-01 07:30:00");
        // A latitude unique to this run, looked for later in the positions sent with the track
        // request.
        String latitude = "27." + System.nanoTime() % 1000000;
        db.insertLocationData(new LocationModel("2026-01-01 07:31:00", latitude, "85.3240", "Baneshwor", "gps"), user,
                "2026-01-01");
        // The send icon ignores taps within 3 s of the last one; a phone has been on longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        ActivityController<DailyCallReport> list = Robolectric.buildActivity(DailyCallReport.class).setup();
        ImageView send = row(list.get(), R.id.recycler_view_DCR, 0).findViewById(R.id.img_send_DCRlist);
        // One tap sends the report with its visits, and the log and the stored locations follow,
        // each received by the server as its own kind of request.
        send.performClick();
        // Status 2 marks a report as sent; the wait ends once the reply has been handled and
        // stored.
        TestSupport.waitUntil(() -> "2".equals(report(db, id).getStatus()));
        assertEquals("Data send successfully!!", ShadowToast.getTextOfLatestToast());
        // After a successful send the icon shows the pending drawable, the same one a status 2 row
        // gets when the list is reopened.
        assertEquals(R.drawable.pending, shadowOf(send.getDrawable()).getCreatedFromResId());
        JSONObject sent = DcrSteps.received("dcr",
                dcr -> String.valueOf(dcr.optJSONArray("customer")).contains(mark));
        assertNotNull(sent);
        assertEquals(tdate(today), sent.getString("dcr_date"));
        assertEquals(DcrSteps.ROUTE, sent.getString("route_no"));
        assertEquals("Dr. " + mark, sent.getJSONArray("customer").getJSONObject(0).getString("full_name"));
        assertEquals("Chemist " + mark, sent.getJSONArray("retailer").getJSONObject(0).getString("full_name"));
        // 750 is the POB value given to the chemist visit in chemist().
        assertEquals("750", sent.getJSONArray("retailer").getJSONObject(0).getString("pob_value"));
        assertEquals("Stockist " + mark, sent.getJSONArray("stockist").getJSONObject(0).getString("full_name"));
        TestSupport.waitUntil(() -> DcrSteps.received("log", log -> tdate(today).equals(log.optString("dcrdate"))
                && "2026-01-01 07:30:00".equals(log.optString("datetime"))) != null);
        TestSupport.waitUntil(() -> DcrSteps.received("track", track -> String.valueOf(track.optJSONArray("positions"))
                .contains(latitude)) != null);

        // Another 4 s, so the tap on the reopened list falls outside the guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ActivityController<DailyCallReport> reopened = Robolectric.buildActivity(DailyCallReport.class).setup();
        View sentRow = row(reopened.get(), R.id.recycler_view_DCR, 0);
        assertEquals(R.drawable.pending, icon(sentRow));
        // A report already at status 2 is not sent again; the tap only shows a toast.
        sentRow.findViewById(R.id.img_send_DCRlist).performClick();
        assertEquals("Data already send!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendRefusesWithoutBalanceAndWithNothingToSend() throws Exception {
        // Today's report has a visit to send; the earlier, empty one has none.
        String id = DcrSteps.addReport(db, "Today's round", today, "0");
        db.addDcrCustomer(doctor(date(today), "unsent"));
        String empty = DcrSteps.addReport(db, "Empty round",
                new DateInfoModelClass(today.getYear() - 1, 1, 15, "", "Baisakh", 0), "0");
        // The account has run out since the login: the stand-in's user without balance (stubs/api/data/users.json).
        TestSupport.prefs().edit().putString("api_token", "nobal-token-2c91e4").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        DailyCallReport list = Robolectric.buildActivity(DailyCallReport.class).setup().get();
        View first = row(list, R.id.recycler_view_DCR, 0);
        // Toast count before the tap, so the wait below counts only the toasts from the two
        // replies.
        int toasts = ShadowToast.shownToastCount();
        first.findViewById(R.id.img_send_DCRlist).performClick();
        // The report's reply and the log's reply each tell of it; neither is taken as sent or failed.
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertTrue(ShadowToast.showedToast("No balance in account. Please Recharge."));
        assertFalse(ShadowToast.showedToast("Try again later!!"));
        // The refusal leaves status 0 and the send icon, so the report can be sent again later.
        assertEquals("0", report(db, id).getStatus());
        assertEquals(R.drawable.send, icon(first));

        // Past the guard again; the report without visits is refused at once and keeps status 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View second = row(list, R.id.recycler_view_DCR, 1);
        second.findViewById(R.id.img_send_DCRlist).performClick();
        assertEquals("No data to send!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", report(db, empty).getStatus());
        assertEquals(R.drawable.send, icon(second));
    }

    @Test
    public void sendRefusedForAnExpiredTokenGivesTheSendIconBack() throws Exception {
        String id = DcrSteps.addReport(db, "Today's round", today, "0");
        db.addDcrCustomer(doctor(date(today), "unsent"));
        // A token the test server refuses as expired.
        TestSupport.prefs().edit().putString("api_token", "expired-token").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        DailyCallReport list = Robolectric.buildActivity(DailyCallReport.class).setup().get();
        ImageView send = row(list, R.id.recycler_view_DCR, 0).findViewById(R.id.img_send_DCRlist);
        send.performClick();
        // The icon is disabled while the request is out, then enabled again once the refusal is
        // handled, still showing send, with the status unchanged.
        assertFalse(send.isEnabled());
        TestSupport.waitUntil(send::isEnabled);
        assertEquals(R.drawable.send, shadowOf(send.getDrawable()).getCreatedFromResId());
        assertEquals("0", report(db, id).getStatus());
    }

    @Test
    public void twoReportsSentOneAfterTheOtherAreEachMarkedPending() throws Exception {
        DateInfoModelClass earlier = new DateInfoModelClass(today.getYear() - 1, 1, 15, "", "Baisakh", 0);
        String first = DcrSteps.addReport(db, "Today's round", today, "0");
        String second = DcrSteps.addReport(db, "Earlier round", earlier, "0");
        db.addDcrCustomer(doctor(date(today), "first"));
        db.addDcrCustomer(doctor(date(earlier), "second"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        DailyCallReport list = Robolectric.buildActivity(DailyCallReport.class).setup().get();
        View one = row(list, R.id.recycler_view_DCR, 0);
        View two = row(list, R.id.recycler_view_DCR, 1);
        one.findViewById(R.id.img_send_DCRlist).performClick();
        // The second tap comes after the 3 s guard but before the first reply is handled.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        two.findViewById(R.id.img_send_DCRlist).performClick();
        // Both reports reach status 2 and both icons show pending, so each reply is applied to its
        // own report, not to whichever row was tapped last.
        TestSupport.waitUntil(() -> "2".equals(report(db, first).getStatus()) && "2".equals(report(db, second).getStatus()));
        assertEquals(R.drawable.pending, icon(one));
        assertEquals(R.drawable.pending, icon(two));
    }

    /**
     * Resource id of the drawable on a row's send icon; in these tests done, pending and send tell
     * the report's status.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_send_DCRlist)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A doctor visit for this user on the given date; mark goes into its name and one more field,
     * so tests can find it in lists and in the sent payload.
     */
    private DcrCustomerModel doctor(String date, String mark) {
        return new DcrCustomerModel("", "Dr. " + mark, date, "Baneshwor", "Sparkle Gold-200 ml", "A", "Physician", mark,
                "9851000101", "", "", user);
    }

    /**
     * A chemist visit for this user on the given date, with 750 as its POB value, which the send
     * test reads back from the payload.
     */
    private DcrRetailerModel chemist(String date, String mark) {
        return new DcrRetailerModel("", "Chemist " + mark, date, "Himal Pharma Distributors", "750", "", "", "", "",
                "Pulchowk", "01-4400203", mark, user, "Sparkle Gold-200 ml");
    }

    /**
     * A stockist visit for this user on the given date, named with mark so the send test can find
     * it in the payload.
     */
    private DcrStockistModel stockist(String date, String mark) {
        return new DcrStockistModel("", "Stockist " + mark, date, "Cash 5000", "8000", "", "", "", "", "", "", mark, user);
    }
}
