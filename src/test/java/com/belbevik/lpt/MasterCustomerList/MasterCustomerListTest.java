/*
 * Exercises the route list end to end after a real login and master-data sync, which leave three
 * routes for the current year. setUp turns location on, logs in, syncs and builds the list screen
 * kept in list. Tests open the add or edit screen through the app's own intents with next, act on
 * its views, then return with backTo so the list reloads before rows are read. Stored state is
 * checked through the database handler and uploads through TestSupport.received. Status 0 means
 * unsent, 2 sent and awaiting review, 1 reviewed, as the send and refresh tests show.
 */
package com.belbevik.lpt.MasterCustomerList;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.MiscellaneousClasses.LocationModel;
import com.belbevik.lpt.R;
import com.belbevik.lpt.TestSupport;
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.ViewPagerActivity.CustomerMCRModel;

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
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** Routes by year: add, edit, send and the review refresh (MasterCustomerListActivity and the screens it opens). */
@RunWith(RobolectricTestRunner.class)
public class MasterCustomerListTest {
    /**
     * Controller for the list screen, kept so backTo can replay its lifecycle after a child screen
     * finishes.
     */
    private ActivityController<MasterCustomerListActivity> list;

    @Before
    public void setUp() throws Exception {
        // Location providers are switched on first, since the add screen refuses to save with
        // location off.
        location(true);
        loginAndSync(TestSupport.USER, TestSupport.PASSWORD);
        list = Robolectric.buildActivity(MasterCustomerListActivity.class).setup();
    }

    @Test
    public void addsARouteWithTheTickedAreasAndTheBuiltMap() {
        AddMasterListActivity add = openAdd();
        fillRoute(add, "4", "18", "Kalanki", "Balkhu");
        LinearLayout areas = add.findViewById(R.id.linear);
        assertEquals(3, areas.getChildCount()); // the login's areas: Kathmandu-Lalitpur-Bhaktapur
        // Ticking the first and third boxes makes the area cover those two areas joined by a
        // hyphen, in list order.
        areas.getChildAt(0).performClick();
        areas.getChildAt(2).performClick();
        // Each tick-button press in fillRoute appended its place to the map with a hyphen; the
        // stored map is the same text upper-cased.
        assertEquals("Kalanki-Balkhu", text(add.findViewById(R.id.tvRouteMap)));
        add.findViewById(R.id.addMCR).performClick();

        assertEquals("Route added!", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        MasterCustomerModel route = route("4", year());
        assertEquals("Kathmandu-Bhaktapur", route.getArea_cover());
        assertEquals("KALANKI-BALKHU", route.getRoute_map());
        assertEquals("18", route.getDistance());
        // A new route is stored unsent, with status 0.
        assertEquals("0", route.getStatus());
        backTo(list);
        // The new route is shown after the three synced ones, at position 3.
        assertEquals("4", text(row(routes(), 3, R.id.tvRouteNum)));
    }

    @Test
    public void aRouteForNextYearTakesLastYearsDoctorsAndChemistsAndTheListShowsEachYear() {
        AddMasterListActivity add = openAdd();
        add.findViewById(R.id.tvYear).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class)).setValue(1);
        // Picker value 1 selects the year after the current one, as the next assertion confirms.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work before tvYear is read.
        shadowOf(Looper.getMainLooper()).idle();
        String nextYear = String.valueOf(Integer.parseInt(year()) + 1);
        assertEquals(nextYear, text(add.findViewById(R.id.tvYear)));
        fillRoute(add, "1", "12", "Baneshwor");
        ((LinearLayout) add.findViewById(R.id.linear)).getChildAt(0).performClick();
        add.findViewById(R.id.addMCR).performClick();

        assertNotNull(route("1", nextYear));
        // The new year's route 1 gets the same doctors as this year's route 1, copied when it was
        // added.
        assertEquals(doctors(year()), doctors(nextYear));
        assertEquals(List.of("Dr. Anil Sharma", "Dr. Bina Karki"), doctors(nextYear));
        assertEquals(List.of("Baneshwor Pharmacy"), db().getMCRConsumerList("1", userId(), nextYear).stream()
                .map(ConsumerMCRModel::getName).collect(Collectors.toList()));

        backTo(list);
        Spinner years = list.get().findViewById(R.id.yearSpinner);
        // On return the spinner shows the newest year, which holds only the new route; selecting
        // position 1 switches to the current year's three routes.
        assertEquals(nextYear, years.getSelectedItem());
        assertEquals(1, routes().getAdapter().getItemCount());
        years.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, routes().getAdapter().getItemCount());
        assertEquals(year(), text(row(routes(), 0, R.id.year)));
    }

    @Test
    public void addAndEditRefuseMissingAreasLocationOffAndDuplicates() {
        String map1 = route("1", year()).getRoute_map();
        String map2 = route("2", year()).getRoute_map();
        AddMasterListActivity add = openAdd();
        fillRoute(add, "1", "10", "Baneshwor");
        add.findViewById(R.id.addMCR).performClick();
        // No area is ticked yet, so saving stops at the required-field check before the location
        // or duplicate checks.
        assertEquals("Please fill all required field!!", ShadowToast.getTextOfLatestToast());

        ((LinearLayout) add.findViewById(R.id.linear)).getChildAt(0).performClick();
        // With an area ticked but both providers off, the location check refuses next.
        location(false);
        add.findViewById(R.id.addMCR).performClick();
        assertEquals("Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app",
                dialogMessage());

        location(true);
        add.findViewById(R.id.addMCR).performClick();
        // Route 1 already exists this year, so the save is refused: the table still has three
        // routes and route 1's map is unchanged.
        assertEquals("Route details with this id for this year already exists!", dialogMessage());
        assertEquals(3, db().getMCRList(userId(), year()).size());
        assertEquals(map1, route("1", year()).getRoute_map());

        // the edit screen refuses a route number the year already has
        row(routes(), 1, R.id.img_edit).performClick();
        EditMasterListActivity edit = next(EditMasterListActivity.class).get();
        ((EditText) edit.findViewById(R.id.tvRouteTitleedit)).setText("3");
        // Renumbering route 2 as 3 collides with the third synced route, so route 2 keeps its map.
        edit.findViewById(R.id.addMCRedit).performClick();
        assertEquals("Route details with this id for this year already exists!", dialogMessage());
        assertEquals(map2, route("2", year()).getRoute_map());
    }

    @Test
    public void editsARoute() {
        String map = route("2", year()).getRoute_map();
        row(routes(), 1, R.id.img_edit).performClick();
        EditMasterListActivity edit = next(EditMasterListActivity.class).get();
        LinearLayout areas = edit.findViewById(R.id.linearedit);
        assertTrue(((TextView) areas.getChildAt(1)).getText().equals("Lalitpur")
                && ((android.widget.CheckBox) areas.getChildAt(1)).isChecked()); // route 2's stored area
        // Ticking the third box adds Bhaktapur to the already ticked Lalitpur.
        areas.getChildAt(2).performClick();
        ((EditText) edit.findViewById(R.id.tvtotalDistanceedit)).setText("16");
        ((EditText) edit.findViewById(R.id.tvRoute_mapedit)).setText("Godawari");
        // The tick button appends the typed place to the existing map, so the saved map is the old
        // one plus -Godawari, upper-cased.
        edit.findViewById(R.id.btn_routeMCRedit).performClick();
        edit.findViewById(R.id.addMCRedit).performClick();

        assertEquals("Route updated!", ShadowToast.getTextOfLatestToast());
        MasterCustomerModel route = route("2", year());
        assertEquals("Lalitpur-Bhaktapur", route.getArea_cover());
        assertEquals("16", route.getDistance());
        assertEquals((map + "-Godawari").toUpperCase(), route.getRoute_map());
        // An edit resets the status to 0, which is what makes a reviewed route sendable again.
        assertEquals("0", route.getStatus());
        backTo(list);
        // The list shows the distance with a Km suffix.
        assertEquals("16 Km", text(row(routes(), 1, R.id.tvtotalDistance)));
    }

    @Test
    public void sendsARouteWithItsPeopleAndTheLocationsThenRefreshesItsReview() throws Exception {
        // A location stamped now, keyed by the date part of the stamp, so the send has a location
        // from today to upload.
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        db().insertLocationData(new LocationModel(stamp, "27.7001", "85.3001", "Baneshwor", "gps"), userId(),
                stamp.substring(0, 10));
        // a synced route is reviewed already: an edit makes it sendable again
        row(routes(), 0, R.id.img_edit).performClick();
        // Saving the edit screen without changes resets route 1 to status 0.
        next(EditMasterListActivity.class).get().findViewById(R.id.addMCRedit).performClick();
        backTo(list);

        ImageView send = row(routes(), 0, R.id.img_send);
        // The icon's resource tells the states apart: send when unsent, pending after sending,
        // done once reviewed.
        assertEquals(R.drawable.send, shadowOf(send.getDrawable()).getCreatedFromResId());
        send.performClick();
        // The send finishes off the main thread, so the test polls the stored status until it
        // becomes 2.
        TestSupport.waitUntil(() -> "2".equals(route("1", year()).getStatus()));
        assertEquals("Synced successfully!!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.pending, shadowOf(send.getDrawable()).getCreatedFromResId());
        assertFalse(send.isEnabled());
        // The upload carries the route's doctors as customer, its chemist as consumer and the
        // synced stockists.
        JSONObject sent = lastSent("1");
        assertEquals(List.of("Dr. Anil Sharma", "Dr. Bina Karki"), names(sent.getJSONArray("customer")));
        assertEquals(List.of("Baneshwor Pharmacy"), names(sent.getJSONArray("consumer")));
        assertEquals(List.of("Himal Pharma Distributors", "Valley Medical Suppliers"),
                names(sent.getJSONArray("stockist")));
        // Locations are uploaded separately from the route, so the test waits until the received
        // track data contains the stamp.
        TestSupport.waitUntil(() -> sentPositions().contains(stamp));

        // Marks route 1 reviewed on the server; the refresh menu item then pulls that status,
        // turning the stored status to 1 and the icon to done.
        TestSupport.call("POST", "/stub/review?kind=mcr&key=1&api_token="
                + TestSupport.prefs().getString("api_token", ""), null);
        shadowOf(list.get()).clickMenuItem(R.id.refresh_bar);
        TestSupport.waitUntil(() -> "1".equals(route("1", year()).getStatus()));
        assertEquals("Status Successfully Synced", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.done,
                shadowOf(((ImageView) row(routes(), 0, R.id.img_send)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRouteWithNobodyOrAlreadyReviewedIsNotSent() throws Exception {
        // what the add screen stores for a new route: nobody on it yet
        db().addMCR(new MasterCustomerModel("90", "9", "Kathmandu", "5", "NAXAL", userId(), "0", year(), 0.0));
        // Reloads the list so the added route shows at position 3, after the synced three.
        backTo(list);
        ImageView send = row(routes(), 3, R.id.img_send);
        // A route with no customers, consumers or stockists is not sent: the toast shows, the
        // button stays enabled with the send icon, and nothing reaches the server.
        send.performClick();
        assertEquals("No data to send!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(send.isEnabled());
        assertEquals(R.drawable.send, shadowOf(send.getDrawable()).getCreatedFromResId());
        assertNull(lastSent("9"));
        assertEquals("0", route("9", year()).getStatus());

        // Row 1 is route 2, still reviewed from the sync, so it is refused as already synced.
        row(routes(), 1, R.id.img_send).performClick();
        assertEquals("Data already synced!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoRoutesSentAtOnceAreEachMarkedAndRecycledRowsStaySendable() throws Exception {
        // Both synced routes are reset to unsent so that both can be sent.
        db().updateStatusMCRNew("1", userId(), "0", year());
        db().updateStatusMCRNew("2", userId(), "0", year());
        for (int i = 40; i < 52; i++) { // enough unsent routes to scroll
            // Ids 940 to 951 and route numbers 40 to 51 keep these apart from the synced routes.
            db().addMCR(new MasterCustomerModel("9" + i, String.valueOf(i), "Kathmandu", "5", "NAXAL", userId(), "0", year(), 0.0));
        }
        backTo(list);
        ImageView first = row(routes(), 0, R.id.img_send), second = row(routes(), 1, R.id.img_send);
        first.performClick();
        second.performClick(); // before the first reply
        // Both stored statuses must reach 2 although the second send started before the first
        // reply.
        TestSupport.waitUntil(() -> "2".equals(route("1", year()).getStatus()) && "2".equals(route("2", year()).getStatus()));
        TestSupport.waitUntil(() -> !first.isEnabled() && !second.isEnabled());
        for (String key : new String[] {"1", "2"}) { // reviewed again, as the other tests find them
            TestSupport.call("POST", "/stub/review?kind=mcr&key=" + key + "&api_token="
                    + TestSupport.prefs().getString("api_token", ""), null);
        }

        // Rows 3 to 14 hold the added unsent routes. Scrolling to them reuses the holders that
        // showed the sent rows, so a disabled state left on a holder would show here.
        for (int i = 3; i < 15; i++) { // the sent rows' holders now show unsent routes
            assertTrue("row " + i, ((ImageView) row(routes(), i, R.id.img_send)).isEnabled());
        }
        // Scrolling back rebinds row 0, which must show pending again from its stored status.
        ImageView sent = row(routes(), 0, R.id.img_send);
        assertEquals(R.drawable.pending, shadowOf(sent.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRefusedSendLeavesTheRouteSendable() {
        db().updateStatusMCRNew("1", userId(), "0", year());
        // The server rejects this token, so the send fails: the button is enabled again, the icon
        // stays send and the status stays 0.
        TestSupport.prefs().edit().putString("api_token", "expired-token").commit();
        backTo(list);
        ImageView send = row(routes(), 0, R.id.img_send);
        send.performClick();
        // A re-enabled button is the sign the refused reply has been handled.
        TestSupport.waitUntil(send::isEnabled);
        assertEquals("Wrong Username or Password", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.send, shadowOf(send.getDrawable()).getCreatedFromResId());
        assertEquals("0", route("1", year()).getStatus());
    }

    private AddMasterListActivity openAdd() {
        list.get().findViewById(R.id.fab_masterList).performClick();
        // next asserts that the button started AddMasterListActivity and builds it from that same
        // intent.
        return next(AddMasterListActivity.class).get();
    }

    /** Types the route number and distance and builds the route map with the tick button. */
    private static void fillRoute(Activity add, String routeNo, String km, String... places) {
        ((EditText) add.findViewById(R.id.tvRouteTitle)).setText(routeNo);
        ((EditText) add.findViewById(R.id.tvtotalDistance)).setText(km);
        // Each place is typed into the same field and added with the tick, so the places are
        // appended in the order given.
        for (String place : places) {
            ((EditText) add.findViewById(R.id.tvRoute_map)).setText(place);
            add.findViewById(R.id.btn_routeMCR).performClick();
        }
    }

    private RecyclerView routes() {
        return list.get().findViewById(R.id.recyclerview_customer);
    }

    private static MasterCustomerModel route(String routeNo, String year) {
        // Null when the year has no route with that number.
        return db().getMCRList(userId(), year).stream().filter(r -> r.getRouteId().equals(routeNo))
                .findFirst().orElse(null);
    }

    private static List<String> doctors(String year) {
        // Always reads route 1's doctors, the route both year tests compare.
        return db().getMCRCustomerList("1", userId(), year).stream().map(CustomerMCRModel::getName)
                .collect(Collectors.toList());
    }

    /** The last route with this number and this year's date that the stand-in received from this user, or null. */
    private static JSONObject lastSent(String routeNo) throws Exception {
        JSONArray sent = TestSupport.received("mcr");
        // Walks backwards so the most recent matching upload wins when a route was sent more than
        // once.
        for (int i = sent.length() - 1; i >= 0; i--) {
            JSONObject route = sent.getJSONObject(i);
            if (route.getString("route_no").equals(routeNo) && route.getString("for_year").equals(year())) {
                return route;
            }
        }
        return null;
    }

    private static String sentPositions() {
        try {
            return TestSupport.received("track").toString();
        } catch (Exception e) {
            // Rethrows as an unchecked error so this can be called inside a waitUntil lambda.
            throw new AssertionError(e);
        }
    }

    private static List<String> names(JSONArray people) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < people.length(); i++) {
            // getString throws if a person has no full_name, failing the test.
            names.add(people.getJSONObject(i).getString("full_name"));
        }
        return names;
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails if the latest dialog is already closed, so an earlier dialog cannot pass for a new
        // one; dismissing it means a later check fails unless a new dialog appears.
        assertTrue(dialog.isShowing());
        String message = text(dialog.findViewById(android.R.id.message));
        dialog.dismiss();
        return message;
    }

    private static View find(View view, Class<?> type) {
        // Depth-first search that returns the first view of the given type, or null if none is
        // found.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void location(boolean on) {
        ShadowLocationManager location = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // GPS and network are switched together, so the app sees location as either fully on or
        // fully off.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }
}
