/*
 * Tests tour months and their days through Robolectric: adding, sending and deleting months on the
 * list screen, adding, editing and deleting days with their route check, and the SyncService fetch
 * of the current month. setUp logs the demo user in through TestSupport and keeps the user id, the
 * shared DatabaseHandler, today's date and the year; every test uses these to seed or read rows.
 * The private helpers do the screen work: next follows the activity a click started, row lays out
 * a list and returns one row, answer presses a dialog button, and pad zero-pads numbers so month
 * and day keys match the stored two-digit strings.
 */
package com.belbevik.lpt.TourProgramme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.MiscellaneousClasses.RouteListModel;
import com.belbevik.lpt.MiscellaneousClasses.SyncService;
import com.belbevik.lpt.R;
import com.belbevik.lpt.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Tour months and tour days, from the list screen to the stand-in, and the sync of the current month. */
@RunWith(RobolectricTestRunner.class)
public class TourProgrammeTest {
    /**
     * Taken after login from DatabaseHandler.getInstance, so it is the same shared instance the
     * screens read.
     */
    private DatabaseHandler db;
    private String userId;
    /**
     * Today's month name, month number and day build the keys the tests expect.
     */
    private DateInfoModelClass today;
    private String year;

    @Before
    public void setUp() throws Exception {
        // loginDemo waits until the Value preference is true, so the id and api_token are stored
        // before they are read.
        TestSupport.loginDemo();
        userId = TestSupport.prefs().getString("id", null);
        db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        today = new DateClass().getCurrentDate();
        year = String.valueOf(today.getYear());
    }

    @Test
    public void addMonthRefusesTheSameMonthHasNothingToSendAndDeletesWithItsDays() throws Exception {
        // A controller is kept instead of the activity so the list can be paused and resumed to
        // show later changes.
        ActivityController<? extends Activity> list = Robolectric.buildActivity(TourProgrammeActivity.class).setup();
        list.get().findViewById(R.id.fab).performClick();
        Activity add = next(list.get()).get();
        // Saving with the defaults adds the current month with status 0.
        add.findViewById(R.id.btn_save_tour).performClick();
        assertTrue(add.isFinishing());
        List<TourProgrammeModel> months = db.getAllTourProgramme(userId);
        assertEquals(1, months.size());
        assertEquals(today.getMonthName(), months.get(0).getMonth());
        assertEquals(year, months.get(0).getYear());
        assertEquals("0", months.get(0).getStatus());

        // Pausing and resuming makes the list pick up the new month before the second add.
        list.pause().resume();
        list.get().findViewById(R.id.fab).performClick();
        Activity again = next(list.get()).get();
        // A second save of the same month is refused with a dialog and the screen stays open,
        // leaving a single month.
        again.findViewById(R.id.btn_save_tour).performClick();
        assertTrue(dialogMessage().contains("already Exists"));
        assertFalse(again.isFinishing());
        assertEquals(1, db.getAllTourProgramme(userId).size());

        // A month with no days has nothing to send.
        row(list.get(), 0).findViewById(R.id.img_send).performClick();
        assertEquals("No data to send!", ShadowToast.getTextOfLatestToast());

        // Day rows store the month as two digits, for example month 3 as 03.
        String mm = pad(today.getMonth());
        // A day is written straight to the database so that deleting the month has a day to take
        // with it.
        db.addTourProgramme(new AddProgrammeDetailModel("", "day", "05", "Kathmandu", "1", "Kathmandu", mm, year, userId));
        // A long press and confirmation delete the month and the days stored under its month and
        // year.
        row(list.get(), 0).findViewById(R.id.cardview).performLongClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db.getAllTourProgramme(userId).isEmpty());
        assertTrue(db.getProgrammeDetail(mm, year, userId).isEmpty());
    }

    @Test
    public void sendMonthThenItsReviewShowsAsDone() throws Exception {
        // The Baisakh month is seeded with one day stored under month 01.
        String token = TestSupport.prefs().getString("api_token", null);
        db.addTour(new TourProgrammeModel("", "Baisakh", year, "Baisakh", "0", userId));
        db.addTourProgramme(new AddProgrammeDetailModel("", "Baisakh 05", "05", "Kathmandu", "3", "Bhaktapur", "01",
                year, userId));
        // A later month the server holds but this phone doesn't (sent from another phone).
        TestSupport.call("POST", "/api/se/tp?api_token=" + token, "{\"tour_month\":\"" + year + "-12\",\"tp\":[]}");

        // The month posted just above exists only on the server, so the list's first row is the
        // local Baisakh.
        ActivityController<TourProgrammeActivity> list = Robolectric.buildActivity(TourProgrammeActivity.class).setup();
        ImageView send = row(list.get(), 0).findViewById(R.id.img_send);
        // The click sends the month. The test waits until its status becomes 2, while the icon
        // shows the pending drawable.
        send.performClick();
        TestSupport.waitUntil(() -> "2".equals(db.getAllTourProgramme(userId).get(0).getStatus()));
        assertEquals(R.drawable.pending, shadowOf(send.getDrawable()).getCreatedFromResId());
        JSONObject sent = null;
        JSONArray received = TestSupport.received("tp");
        // Picks the record whose tour_month is year-01; its day must carry the date year-01-05 and
        // the seeded route, area and station.
        for (int i = 0; i < received.length(); i++) {
            if ((year + "-01").equals(received.getJSONObject(i).optString("tour_month"))) {
                sent = received.getJSONObject(i);
            }
        }
        JSONObject day = sent.getJSONArray("tp").getJSONObject(0);
        assertEquals(year + "-01-05", day.getString("tour_date"));
        assertEquals("3", day.getString("route_no"));
        assertEquals("Bhaktapur", day.getString("area_covering"));
        assertEquals("Kathmandu", day.getString("base_station"));

        // The stub's review call marks the month reviewed on the server. Refreshing from the menu
        // then syncs statuses, so the month becomes 1 with the done icon.
        TestSupport.call("POST", "/stub/review?api_token=" + token + "&kind=tp&key=" + year + "-01", null);
        shadowOf(list.get()).clickMenuItem(R.id.refresh_bar);
        TestSupport.waitUntil(() -> "Status Successfully Synced".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", db.getAllTourProgramme(userId).get(0).getStatus());
        ImageView shown = row(list.get(), 0).findViewById(R.id.img_send);
        assertEquals(R.drawable.done, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void twoMonthsSentAtOnceBothShowAsSentAlsoAfterARebind() throws Exception {
        // Two months with one day each, stored under months 02 and 03.
        db.addTour(new TourProgrammeModel("", "Jestha", year, "Jestha", "0", userId));
        db.addTour(new TourProgrammeModel("", "Ashar", year, "Ashar", "0", userId));
        db.addTourProgramme(new AddProgrammeDetailModel("", "Jestha 03", "03", "Kathmandu", "3", "Bhaktapur", "02",
                year, userId));
        db.addTourProgramme(new AddProgrammeDetailModel("", "Ashar 04", "04", "Kathmandu", "3", "Bhaktapur", "03",
                year, userId));
        ActivityController<TourProgrammeActivity> list = Robolectric.buildActivity(TourProgrammeActivity.class).setup();
        row(list.get(), 0).findViewById(R.id.img_send).performClick();
        row(list.get(), 1).findViewById(R.id.img_send).performClick(); // before the first reply
        // Both months reach status 2, so a second send started before the first reply is not lost.
        TestSupport.waitUntil(() -> "2".equals(db.getAllTourProgramme(userId).get(0).getStatus())
                && "2".equals(db.getAllTourProgramme(userId).get(1).getStatus()));
        ((RecyclerView) list.get().findViewById(R.id.recyclerview_orderpad)).getAdapter().notifyDataSetChanged();
        // After notifyDataSetChanged forces a rebind, both rows still show pending.
        for (int i = 0; i < 2; i++) {
            ImageView shown = row(list.get(), i).findViewById(R.id.img_send);
            assertEquals(R.drawable.pending, shadowOf(shown.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aRefusedSendEndsAndEnablesTheIconAgain() throws Exception {
        db.addTour(new TourProgrammeModel("", "Baisakh", year, "Baisakh", "0", userId));
        db.addTourProgramme(new AddProgrammeDetailModel("", "Baisakh 05", "05", "Kathmandu", "3", "Bhaktapur", "01",
                year, userId));
        // The server refuses this token; commit writes it before the list is built.
        TestSupport.prefs().edit().putString("api_token", "expired-token").commit();
        ActivityController<TourProgrammeActivity> list = Robolectric.buildActivity(TourProgrammeActivity.class).setup();
        ImageView send = row(list.get(), 0).findViewById(R.id.img_send);
        send.performClick();
        // The icon is disabled while the send is in flight and comes back enabled when the refusal
        // arrives, with a toast and the month still at 0.
        assertFalse(send.isEnabled());
        TestSupport.waitUntil(send::isEnabled);
        assertEquals("Wrong Username or Password", ShadowToast.getTextOfLatestToast());
        assertEquals("0", db.getAllTourProgramme(userId).get(0).getStatus());
    }

    @Test
    public void tourDayAddEditDeleteChecksTheRouteAndPutsTheMonthBackToUnsent() throws Exception {
        // Routes numbered 1 and 2 for this year; no route has number 9.
        db.addRouteList(new RouteListModel(9001, year, 1, "Baneshwor - Koteshwor", 12, 5.0), userId);
        db.addRouteList(new RouteListModel(9002, year, 2, "Pulchowk - Jawalakhel", 15, 5.0), userId);
        // The month starts at status 2 so that each change to its days can be seen putting it back
        // to 0.
        db.addTour(new TourProgrammeModel("", "Magh", year, "Magh", "2", userId));
        // The month's id is kept so updateTour can set status 2 again between the steps.
        String monthId = db.getAllTourProgramme(userId).get(0).getId();
        ActivityController<TourProgrammeActivity> months = Robolectric.buildActivity(TourProgrammeActivity.class).setup();
        row(months.get(), 0).findViewById(R.id.btn_view).performClick();
        ActivityController<? extends Activity> days = next(months.get());

        days.get().findViewById(R.id.fab).performClick();
        Activity add = next(days.get()).get();
        ((EditText) add.findViewById(R.id.route_id)).setText("9");
        // OK with route 9 is refused because no route has that number.
        add.findViewById(R.id.btn_okRoutetour).performClick();
        assertEquals("Route number doesn't exists", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.tvstation)).setText("Kathmandu");
        // Saving with only a station, before any route was accepted, is refused, and no day is
        // stored under month 10, where this test reads Magh's days.
        add.findViewById(R.id.save).performClick();
        assertEquals("Please fill all required field!!", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getProgrammeDetail("10", year, userId).isEmpty());
        ((EditText) add.findViewById(R.id.route_id)).setText("1");
        add.findViewById(R.id.btn_okRoutetour).performClick();
        ((EditText) add.findViewById(R.id.route_id)).setText("2"); // changed after OK, not checked again
        // The field no longer matches the route OK accepted, so saving is refused. Setting it back
        // to 1 lets the next save through.
        add.findViewById(R.id.save).performClick();
        assertEquals("Please fill all required field!!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.route_id)).setText("1");
        add.findViewById(R.id.save).performClick();
        assertTrue(add.isFinishing());
        // The new day takes today's day of the month, padded, and the area of route 1; adding it
        // put the month back to 0.
        AddProgrammeDetailModel day = db.getProgrammeDetail("10", year, userId).get(0);
        assertEquals(pad(today.getDay()), day.getDay());
        assertEquals("1", day.getRoute_id());
        assertEquals("Baneshwor - Koteshwor", day.getArea_cover());
        assertEquals("0", db.getAllTourProgramme(userId).get(0).getStatus());

        // Status goes back to 2, then a resume reloads the days, so the edit below can be seen
        // resetting it.
        db.updateTour(monthId, "2", userId);
        days.pause().resume();
        row(days.get(), 0).findViewById(R.id.img_edit).performClick();
        Activity edit = next(days.get()).get();
        ((EditText) edit.findViewById(R.id.route_id_edit)).setText("2");
        // The edit screen keeps the same rule: OK accepts route 2, a save with 1 is refused, and
        // only 2 is saved.
        edit.findViewById(R.id.btn_okRoutetour_edit).performClick();
        ((EditText) edit.findViewById(R.id.route_id_edit)).setText("1");
        edit.findViewById(R.id.edit).performClick();
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.route_id_edit)).setText("2");
        edit.findViewById(R.id.edit).performClick();
        assertTrue(edit.isFinishing());
        // The edit replaced both the route and its area, and put the month back to 0.
        day = db.getProgrammeDetail("10", year, userId).get(0);
        assertEquals("2", day.getRoute_id());
        assertEquals("Pulchowk - Jawalakhel", day.getArea_cover());
        assertEquals("0", db.getAllTourProgramme(userId).get(0).getStatus());

        db.updateTour(monthId, "2", userId);
        days.pause().resume();
        // Deleting the day with a long press and confirmation also puts the month back to 0.
        row(days.get(), 0).findViewById(R.id.cardview).performLongClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db.getProgrammeDetail("10", year, userId).isEmpty());
        assertEquals("0", db.getAllTourProgramme(userId).get(0).getStatus());
    }

    @Test
    public void syncOfTheCurrentMonthKeepsTheSameDayOfOtherMonths() throws Exception {
        String token = TestSupport.prefs().getString("api_token", null);
        String mm = pad(today.getMonth());
        String path = "/api/se/tp/" + year + "-" + mm + "?api_token=" + token;
        // Reads what the stub API serves for the current month.
        JSONArray served = new JSONObject(TestSupport.call("GET", path, null)).getJSONArray("tp");
        if (served.length() == 0) { // the stand-in's data lacks this month: send one day of it first
            TestSupport.call("POST", "/api/se/tp?api_token=" + token, "{\"tour_month\":\"" + year + "-" + mm
                    + "\",\"tp\":[{\"tour_date\":\"" + year + "-" + mm + "-01\",\"route_no\":\"2\","
                    + "\"base_station\":\"Kathmandu\",\"area_covering\":\"Lalitpur\"}]}");
            served = new JSONObject(TestSupport.call("GET", path, null)).getJSONArray("tp");
        }
        // The day of the month is the third part of tour_date, so year-mm-07 gives 07.
        JSONObject first = served.getJSONObject(0);
        String day = first.getString("tour_date").split("-")[2];
        String lastYear = String.valueOf(today.getYear() - 1);
        // Two local days on that same day of the month: one in the current month and year with
        // route 99, and one a year earlier with route 7.
        db.addTourProgramme(new AddProgrammeDetailModel("", "mine", day, "Pokhara", "99", "Lakeside", mm, year, userId));
        db.addTourProgramme(new AddProgrammeDetailModel("", "kept", day, "Pokhara", "7", "Lakeside", mm, lastYear,
                userId));

        List<Integer> codes = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncService.class);
        // Collects each result code SyncService reports. The handler runs on the main looper, so
        // codes fill only while waitUntil idles it.
        intent.putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
            }
        });
        // The service is created and its intent handled directly, not started through the system.
        Robolectric.buildIntentService(SyncService.class, intent).create().handleIntent();
        TestSupport.waitUntil(() -> codes.contains(SyncService.STATUS_FINISHED));

        // The current month's day now holds the served route instead of 99, while last year's day
        // keeps route 7 and the title kept.
        AddProgrammeDetailModel synced = db.getProgrammeDetail(mm, year, userId).get(0);
        assertEquals(day, synced.getDay());
        assertEquals(String.valueOf(first.getInt("route_no")), synced.getRoute_id());
        List<AddProgrammeDetailModel> other = db.getProgrammeDetail(mm, lastYear, userId);
        assertEquals(1, other.size());
        assertEquals("7", other.get(0).getRoute_id());
        assertEquals("kept", other.get(0).getTitle());
    }

    /**
     * Builds, by class name, the activity that from last started, from the intent it was given, so
     * a test follows the app's navigation without naming each screen. If nothing was started, the
     * null intent throws a NullPointerException.
     */
    private static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Measures and lays out the list at 1080 by 1920 so the RecyclerView binds rows; the day
     * screen uses the same list id. A position that is not laid out gives a null view holder and a
     * NullPointerException.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_orderpad);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Presses a button of the latest dialog, then idles the looper so the click's work finishes
     * before the assertions.
     */
    private static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the latest dialog's message text from android.R.id.message.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Zero-pads to two digits: 5 gives 05, and 12 stays 12.
     */
    private static String pad(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
