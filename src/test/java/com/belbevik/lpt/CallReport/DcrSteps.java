package com.belbevik.lpt.CallReport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.MiscellaneousClasses.OrderPadItemModel;
import com.belbevik.lpt.MiscellaneousClasses.RouteListModel;
import com.belbevik.lpt.TestSupport;
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.ViewPagerActivity.CustomerMCRModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/**
 * Shared by the daily call report tests: a fresh database and the demo login, the master data the sync would have
 * stored (a route, doctors, chemists, stockists, the product list), and the taps a user makes.
 */
final class DcrSteps {
    static final String ROUTE = "5";
    static final String TOWN = "Sanepa - Kupondole";

    private DcrSteps() {
    }

    /** A fresh database, the demo user logged in, location on; returns the database. */
    static DatabaseHandler start() throws Exception {
        // Spinners tell their listener of a selection with the row's view, after layout, as on a phone.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        location(true);
        TestSupport.loginDemo();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        String user = userId();
        String year = String.valueOf(today().getYear());
        db.addRouteList(new RouteListModel(51, year, Integer.parseInt(ROUTE), TOWN, 14, 5.0), user);
        db.addMCRCustomer(new CustomerMCRModel("101", "Dr. Anil Sharma", "Physician", "", "Baneshwor", "9851000101",
                "", "", "", "", "", ROUTE, user, year));
        db.addMCRCustomer(new CustomerMCRModel("102", "Dr. Bina Karki", "Physician", "", "Koteshwor", "9851000102",
                "", "", "", "", "", ROUTE, user, year));
        db.addMCRConsumer(new ConsumerMCRModel("201", "Baneshwor Pharmacy", "", "Baneshwor", "01-4400201", "", "", "",
                "", "", ROUTE, user, year, "Hari"));
        db.addMCRConsumer(new ConsumerMCRModel("203", "Pulchowk Pharmacy", "", "Pulchowk", "01-4400203", "", "", "", "",
                "", ROUTE, user, year, "Gita"));
        db.addMCRStockist(new ConsumerMCRModel("301", "Himal Pharma Distributors", "", "Teku", "01-4250301", "", "", "",
                "", "", "", user, "", "Ram"));
        db.addMCRStockist(new ConsumerMCRModel("302", "Valley Medical Suppliers", "", "Lagankhel", "01-5520302", "", "",
                "", "", "", "", user, "", "Sita"));
        db.addOrderPadItems(new OrderPadItemModel(1, "Sparkle Shampoo", "100 ml", "SPARKLE", 120.0));
        db.addOrderPadItems(new OrderPadItemModel(2, "Sparkle Gold", "200 ml", "SPARKLE", 245.5));
        db.addOrderPadItems(new OrderPadItemModel(7, "Paracetamol", "10x10 tabs", "BASIC", 95.0));
        return db;
    }

    static void stop() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    static String userId() {
        return TestSupport.prefs().getString("id", null);
    }

    static DateInfoModelClass today() {
        return new DateClass().getCurrentDate();
    }

    /** A report date as the visits store it: "2083-9-2". */
    static String date(DateInfoModelClass d) {
        return d.getYear() + "-" + d.getMonth() + "-" + d.getDay();
    }

    /** A report date as sent and as the order pad keeps it: "2083-09-02". */
    static String tdate(DateInfoModelClass d) {
        return String.format("%d-%02d-%02d", d.getYear(), d.getMonth(), d.getDay());
    }

    /** A report as NewDCR saves it; returns its id. */
    static String addReport(DatabaseHandler db, String title, DateInfoModelClass d, String status) {
        return String.valueOf(db.addDCR(new DCRModel("", title, d, "MH", ROUTE, TOWN, 0, 0, 0, 0, userId(), status)));
    }

    static DCRModel report(DatabaseHandler db, String id) {
        for (DCRModel report : db.getallDCR(userId())) {
            if (report.getId().equals(id)) {
                return report;
            }
        }
        return null;
    }

    /** What the stand-in received of that kind and matches, or null. */
    static JSONObject received(String kind, Predicate<JSONObject> match) {
        try {
            JSONArray all = TestSupport.received(kind);
            for (int i = 0; i < all.length(); i++) {
                if (match.test(all.getJSONObject(i))) {
                    return all.getJSONObject(i);
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void location(boolean on) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** The activity the app started last, created and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> next() throws Exception {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Gives a screen's result back to the screen that asked for it, as the system does when it closes. */
    static void returnResult(Activity from, ActivityController<?> to) {
        shadowOf(to.get()).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        to.pause().resume();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " in the list");
    }

    /** Types in a field with suggestions (or the one inside a chips input) and taps the first suggestion. */
    static void suggest(View view, String text) {
        AutoCompleteTextView field = find(view, AutoCompleteTextView.class);
        field.requestFocus();
        field.setText("");
        field.append(text);
        TestSupport.waitUntil(() -> field.getAdapter().getCount() == 1);
        field.showDropDown();
        idle();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        idle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The n-th row of a list screen's RecyclerView, laid out. */
    static View row(Activity activity, int listId, int n) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.getChildAt(n);
    }

    static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getAdapter().getItemCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** All texts of the dialog on screen, or "" with none. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Taps a button of the dialog on screen (DialogInterface.BUTTON_POSITIVE etc.). */
    static void answer(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        idle();
    }
}
