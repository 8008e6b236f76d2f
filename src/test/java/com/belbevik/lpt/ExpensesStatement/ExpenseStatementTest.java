/*
 * Exercises the expense-statement screens under Robolectric: the statement list, a statement's
 * detail screen, and the add and edit screens for single days. Each test checks what the views
 * show and what the database holds afterwards. Each test starts from a demo login and today's date
 * and seeds rows through the shared DatabaseHandler. It then clicks through the screens, building
 * each next activity from the intent the previous one started. Helpers lay out RecyclerViews so
 * their rows exist, drive NumberPickers inside the latest dialog, and press dialog buttons before
 * draining the main looper. The send tests poll the database and what TestSupport.received reports
 * under "es" and "track".
 */
package com.belbevik.lpt.ExpensesStatement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.DateConverter;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.MiscellaneousClasses.LocationModel;
import com.belbevik.lpt.MiscellaneousClasses.RouteListModel;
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

import java.lang.reflect.Method;
import java.util.List;

/** Expense statements and their days: add, open, edit, delete, totals, and a day sent to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseStatementTest {
    /**
     * The singleton handler; tests seed rows through it and read them back to check what the
     * screens saved or deleted.
     */
    private DatabaseHandler db;
    /**
     * Read after the demo login; every seeded row and every query in these tests is keyed by this
     * id.
     */
    private String userId;
    private DateInfoModelClass today;
    private String year;
    /**
     * Two-digit month, e.g. "04" for April, matching the "month" extra the list passes to the
     * detail screen.
     */
    private String mm;

    @Before
    public void setUp() throws Exception {
        // Runs before anything else, so the prefs lookup below sees this session.
        TestSupport.loginDemo();
        userId = TestSupport.prefs().getString("id", null);
        db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        today = new DateClass().getCurrentDate();
        year = String.valueOf(today.getYear());
        mm = pad(today.getMonth());
    }

    @Test
    public void statementAddRefusesTheSameMonthOpensAndDeletesWithItsDays() throws Exception {
        // setup() takes the activity through create, start and resume, so the list is already
        // populated.
        ActivityController<ExpenseStatementActivity> list = Robolectric.buildActivity(ExpenseStatementActivity.class)
                .setup();
        list.get().findViewById(R.id.fab).performClick();
        // The fab only starts an intent; next() turns that intent into a live add screen.
        Activity add = next(list.get()).get();
        // Saving without touching the picker stores the month shown by default, which is the
        // current one.
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(add.isFinishing());
        // Pausing and resuming is what brings the newly saved statement into the list here.
        list.pause().resume();
        assertEquals(today.getMonthName(), ((TextView) row(list.get(), R.id.recyclerview_expense, 0)
                .findViewById(R.id.tvTitle)).getText().toString());

        list.get().findViewById(R.id.fab).performClick();
        Activity again = next(list.get()).get();
        again.findViewById(R.id.btn_save).performClick();
        // A second statement for the same month is refused with a dialog, and the add screen stays
        // open.
        assertTrue(dialogMessage().contains("already Exists"));
        assertFalse(again.isFinishing());
        assertEquals(1, db.getAllExpenseStatement(userId).size());

        // Tapping the card opens the detail screen with the zero-padded month as its "month"
        // extra.
        row(list.get(), R.id.recyclerview_expense, 0).findViewById(R.id.cardview).performClick();
        Activity detail = next(list.get()).get();
        assertEquals(mm, detail.getIntent().getStringExtra("month"));
        assertEquals(today.getMonthName(), ((TextView) detail.findViewById(R.id.tv_month)).getText().toString());

        // A day is seeded for this month so the delete below can be shown to remove days as well
        // as the statement.
        db.addExpense(day("50", "05", "0", "450", "0", "Bill-5"));
        row(list.get(), R.id.recyclerview_expense, 0).findViewById(R.id.cardview).performLongClick();
        // The positive button confirms the deletion.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db.getAllExpenseStatement(userId).isEmpty());
        assertTrue(db.getExpenseList(year, mm, userId).isEmpty());
    }

    @Test
    public void expenseDayAddPickDayEditDeleteAndTheTotalsFollow() throws Exception {
        // Route 4 is seeded with distance 12 and fare 250.5; typing 4 and pressing the route
        // button copies these into the form.
        db.addRouteList(new RouteListModel(9101, year, 4, "Baneshwor - Koteshwor", 12, 250.5), userId);
        ActivityController<ExpenseStatementDetailActivity> detail = openStatement();

        detail.get().findViewById(R.id.fab).performClick();
        Activity add = next(detail.get()).get();
        ((EditText) add.findViewById(R.id.et_route_no)).setText("4");
        add.findViewById(R.id.btn_okRoute).performClick();
        assertEquals("Baneshwor - Koteshwor", text(add, R.id.routeChk));
        assertEquals("12", text(add, R.id.et_distance));
        assertEquals("250.5", text(add, R.id.et_fare));
        add.findViewById(R.id.et_bus).performClick();
        // Choosing bus and ticking this allowance fills the amount field with 450.
        add.findViewById(R.id.et_ex1).performClick();
        assertEquals("450", text(add, R.id.et_In));
        ((EditText) add.findViewById(R.id.et_phone)).setText("50");
        ((EditText) add.findViewById(R.id.et_other)).setText("20");
        ((EditText) add.findViewById(R.id.et_bills)).setText("Bus tickets");
        // 250.5 fare + 450 allowance + 50 phone + 20 other gives 770.5, shown with two decimals.
        assertEquals("770.50", text(add, R.id.et_total));

        // The day picker lists the days of this month only; pick one before today (today itself on day 1).
        add.findViewById(R.id.chooseDayexp).performClick();
        NumberPicker picker = picker();
        String[] days = picker.getDisplayedValues();
        // The picker has one entry per day of the month, and the last entry is the count itself,
        // so the entries run 1 to n.
        assertEquals(new DateConverter().getNoOfDays(today.getYear() - 2000, today.getMonth()), days.length);
        assertEquals(String.valueOf(days.length), days[days.length - 1]);
        // Today 15 gives day 14 at zero-based position 13; on the 1st, day 1 is picked at position
        // 0.
        int chosen = today.getDay() > 1 ? today.getDay() - 1 : 1;
        spin(picker, chosen - 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The chosen day is shown zero-padded, e.g. "09".
        assertEquals(pad(chosen), text(add, R.id.daytextViewexp));
        add.findViewById(R.id.et_save).performClick();
        assertTrue(add.isFinishing());
        // Only one day exists this month, so the first row is the saved one.
        ExpenseStatementDetailModel saved = db.getExpenseList(year, mm, userId).get(0);
        assertEquals(pad(chosen), saved.getDay());
        assertEquals("450", saved.getEx());
        assertEquals("Bus", saved.getTravel_mode());
        detail.pause().resume();
        // The detail totals are recomputed on resume: 770.50 overall and 450.00 for this allowance
        // column.
        assertEquals("770.50", text(detail.get(), R.id.tv_total));
        assertEquals("450.00", text(detail.get(), R.id.tv_examount));

        row(detail.get(), R.id.recycler_view_estatement, 0).findViewById(R.id.img_edit).performClick();
        Activity edit = next(detail.get()).get();
        // The edit screen restores the checkbox state from the saved amounts.
        assertTrue(((CheckBox) edit.findViewById(R.id.et_ex1)).isChecked());
        assertFalse(((CheckBox) edit.findViewById(R.id.et_hq1)).isChecked());
        edit.findViewById(R.id.et_out1).performClick();
        // The total rises by 250, consistent with 700 taking the place of 450: 770.50 − 450 + 700
        // = 1020.50.
        assertEquals("1020.50", text(edit, R.id.et_total_edit));
        edit.findViewById(R.id.et_save_edit).performClick();
        assertTrue(edit.isFinishing());
        saved = db.getExpenseList(year, mm, userId).get(0);
        assertEquals("700", saved.getOut());
        assertEquals("1020.50", saved.getTotal());
        detail.pause().resume();
        assertEquals("1020.50", text(detail.get(), R.id.tv_total));
        assertEquals("700.00", text(detail.get(), R.id.tv_outamount));

        // After a confirmed long-press delete, the total drops to 0.00 without a pause and resume.
        row(detail.get(), R.id.recycler_view_estatement, 0).findViewById(R.id.cardview).performLongClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db.getExpenseList(year, mm, userId).isEmpty());
        assertEquals("0.00", text(detail.get(), R.id.tv_total));
    }

    @Test
    public void sendExpenseDayPostsItsFieldsInPlaceWithTheLocations() throws Exception {
        ActivityController<ExpenseStatementDetailActivity> detail = openStatement();
        // The nanoTime suffix makes the bill unique, so this day's upload can be picked out among
        // everything received.
        String bill = "Bill-" + System.nanoTime();
        // Positional fields include day "03", phone "55", other "33", rate "6" and a final status
        // of "0" before sending.
        db.addExpense(new ExpenseStatementDetailModel("1", "day", year, mm, "03", "4", "Baneshwor", "12", "Bus",
                "250.5", "0", "450", "0", "33", "788.5", bill, "55", "6", userId, "0"));
        // A unique latitude lets the location upload be found among earlier ones.
        String latitude = "27." + System.nanoTime();
        db.insertLocationData(new LocationModel("2026-01-01 10:00:00", latitude, "85.324", "Kathmandu", "gps"), userId,
                "2026-01-01");
        detail.pause().resume();

        ImageView send = row(detail.get(), R.id.recycler_view_estatement, 0).findViewById(R.id.img_send);
        send.performClick();
        // Status "2" marks a sent day; the test polls because the send completes asynchronously.
        TestSupport.waitUntil(() -> "2".equals(db.getExpenseList(year, mm, userId).get(0).getStatus()));
        assertEquals("2", db.getAllExpenseStatement(userId).get(0).getStatus());
        // The send icon switches to the pending drawable once the day is marked sent.
        assertEquals(R.drawable.pending, shadowOf(send.getDrawable()).getCreatedFromResId());

        JSONObject sent = null;
        JSONArray received = TestSupport.received("es");
        // Each received payload carries an "es" array; only its first entry is checked for this
        // day's bill.
        for (int i = 0; i < received.length(); i++) {
            JSONObject es = received.getJSONObject(i).getJSONArray("es").getJSONObject(0);
            if (bill.equals(es.optString("detail_of_bills"))) {
                sent = es;
            }
        }
        assertNotNull(sent);
        // The date is assembled from the statement's year, its month and the day, e.g. 2024-05-03
        // for May 2024.
        assertEquals(year + "-" + mm + "-03", sent.getString("expense_date"));
        assertEquals("6", sent.getString("rate"));
        assertEquals("55", sent.getString("phone_exp"));
        assertEquals("33", sent.getString("other_exp"));
        assertEquals("450", sent.getString("daily_allowance_in"));
        assertEquals("0", sent.getString("daily_allowance_out"));
        // Locations are sent as a separate "track" upload; a failure while reading it is rethrown
        // as an AssertionError.
        TestSupport.waitUntil(() -> {
            try {
                return TestSupport.received("track").toString().contains(latitude);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aDayAlreadyStatedIsRefusedOnAddAndOnEdit() throws Exception {
        db.addRouteList(new RouteListModel(9101, year, 4, "Baneshwor - Koteshwor", 12, 250.5), userId);
        String todayDay = pad(today.getDay());
        // A day that differs from today's: "01", or "02" when today is the 1st.
        String otherDay = today.getDay() > 1 ? "01" : "02";
        // Today's day is already taken, so a new day, which defaults to today, clashes on save.
        db.addExpense(day("1", todayDay, "300", "0", "0", "Bill-a"));
        db.addExpense(day("2", otherDay, "0", "450", "0", "Bill-b"));
        ActivityController<ExpenseStatementDetailActivity> detail = openStatement();

        detail.get().findViewById(R.id.fab).performClick();
        Activity add = next(detail.get()).get();
        ((EditText) add.findViewById(R.id.et_route_no)).setText("4");
        add.findViewById(R.id.btn_okRoute).performClick();
        add.findViewById(R.id.et_bus).performClick();
        ((EditText) add.findViewById(R.id.et_bills)).setText("Bill-c");
        add.findViewById(R.id.et_save).performClick();
        // The clash is reported in a dialog and the add screen stays open.
        assertTrue(dialogMessage().contains("already Exists"));
        assertFalse(add.isFinishing());

        int otherRow = today.getDay() > 1 ? 1 : 0; // rows come by day, latest first
        row(detail.get(), R.id.recycler_view_estatement, otherRow).findViewById(R.id.img_edit).performClick();
        Activity edit = next(detail.get()).get();
        // The edit screen offers the same full month of days as the add screen.
        edit.findViewById(R.id.chooseDayexp_edit).performClick();
        assertEquals(new DateConverter().getNoOfDays(today.getYear() - 2000, today.getMonth()),
                picker().getDisplayedValues().length);
        // Moving the second day onto today's position makes the edit clash with the first day.
        spin(picker(), today.getDay() - 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Toasts are cleared so the count below proves the refused save showed no toast.
        ShadowToast.reset();
        edit.findViewById(R.id.et_save_edit).performClick();
        assertTrue(dialogMessage().contains("already Exists"));
        assertFalse(edit.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        List<ExpenseStatementDetailModel> days = db.getExpenseList(year, mm, userId);
        assertEquals(2, days.size());
        // The stored list comes back in the same order as the rows, and the edited day kept its
        // bill and its old day.
        assertEquals("Bill-b", days.get(otherRow).getBill());
        assertEquals(otherDay, days.get(otherRow).getDay());
    }

    @Test
    public void aCancelledYearAndMonthPickerLeavesTheMonthShown() throws Exception {
        Activity add = Robolectric.buildActivity(AddExpenseStatementActivity.class).setup().get();
        add.findViewById(R.id.chooseexp).performClick();
        // The month picker is the second child of the picker parent; index month % 12 selects the
        // following month (December wraps to index 0), and the change is then cancelled.
        spin((NumberPicker) ((ViewGroup) picker().getParent()).getChildAt(1), today.getMonth() % 12);
        answer(DialogInterface.BUTTON_NEGATIVE);
        add.findViewById(R.id.btn_save).performClick();
        assertEquals(today.getMonthName(), db.getAllExpenseStatement(userId).get(0).getMonth());
    }

    @Test
    public void aDayOfAnEarlierMonthAfterTodaysDayIsSavedAsTheDayShown() throws Exception {
        // The previous month; January wraps to December of the year before.
        int month = today.getMonth() > 1 ? today.getMonth() - 1 : 12;
        String earlierYear = String.valueOf(month == 12 ? today.getYear() - 1 : today.getYear());
        db.addRouteList(new RouteListModel(9101, earlierYear, 4, "Baneshwor - Koteshwor", 12, 250.5), userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddExpenseStatementDetailActivity.class)
                .putExtra("id", "1").putExtra("userId", userId).putExtra("year", earlierYear)
                .putExtra("month", pad(month));
        Activity add = Robolectric.buildActivity(AddExpenseStatementDetailActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_route_no)).setText("4");
        add.findViewById(R.id.btn_okRoute).performClick();
        add.findViewById(R.id.et_bus).performClick();
        ((EditText) add.findViewById(R.id.et_bills)).setText("Bus tickets");
        add.findViewById(R.id.chooseDayexp).performClick();
        int last = picker().getDisplayedValues().length;
        // The last day of that month, e.g. 31, can be later than today's day, which is the case
        // under test.
        spin(picker(), last - 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        // A second pick that is cancelled must not replace the day chosen before it.
        add.findViewById(R.id.chooseDayexp).performClick();
        spin(picker(), 0);
        answer(DialogInterface.BUTTON_NEGATIVE);
        add.findViewById(R.id.et_save).performClick();
        assertTrue(add.isFinishing());
        // The day count is at least 28, so its unpadded string equals the padded day that is
        // stored.
        assertEquals(String.valueOf(last), db.getExpenseList(earlierYear, pad(month), userId).get(0).getDay());
    }

    @Test
    public void aLoneDecimalPointCountsAndIsSavedAsNoAmountAndACancelledDayPickerKeepsTheDay() throws Exception {
        db.addRouteList(new RouteListModel(9101, year, 4, "Baneshwor - Koteshwor", 12, 250.5), userId);
        ActivityController<ExpenseStatementDetailActivity> detail = openStatement();
        detail.get().findViewById(R.id.fab).performClick();
        Activity add = next(detail.get()).get();
        ((EditText) add.findViewById(R.id.et_route_no)).setText("4");
        add.findViewById(R.id.btn_okRoute).performClick();
        add.findViewById(R.id.et_bus).performClick();
        ((EditText) add.findViewById(R.id.et_bills)).setText("Bus tickets");
        ((EditText) add.findViewById(R.id.et_phone)).setText(".5");
        assertEquals("251.00", text(add, R.id.et_total));
        ((EditText) add.findViewById(R.id.et_phone)).setText(".");
        assertEquals("250.50", text(add, R.id.et_total));
        add.findViewById(R.id.et_save).performClick();
        assertTrue(add.isFinishing());
        assertEquals("0.00", db.getExpenseList(year, mm, userId).get(0).getPhone());
        detail.pause().resume();
        assertEquals("250.50", text(detail.get(), R.id.tv_total));

        row(detail.get(), R.id.recycler_view_estatement, 0).findViewById(R.id.img_edit).performClick();
        Activity edit = next(detail.get()).get();
        ((EditText) edit.findViewById(R.id.et_other_edit)).setText(".");
        assertEquals("250.50", text(edit, R.id.et_total_edit));
        edit.findViewById(R.id.chooseDayexp_edit).performClick();
        // Position 4 is turned to and then cancelled, so the day stays today's, which is the add
        // screen's default.
        spin(picker(), 4);
        answer(DialogInterface.BUTTON_NEGATIVE);
        edit.findViewById(R.id.et_save_edit).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(pad(today.getDay()), db.getExpenseList(year, mm, userId).get(0).getDay());
        assertEquals("0.00", db.getExpenseList(year, mm, userId).get(0).getOthers());
        detail.pause().resume();
    }

    @Test
    public void twoDaysSentBeforeEitherReplyAreEachMarkedSent() throws Exception {
        db.addExpense(day("1", "01", "0", "450", "0", "Bill-" + System.nanoTime()));
        db.addExpense(day("2", "02", "0", "450", "0", "Bill-" + System.nanoTime()));
        ActivityController<ExpenseStatementDetailActivity> detail = openStatement();
        // Both sends start before either reply arrives; each day must still reach status "2".
        row(detail.get(), R.id.recycler_view_estatement, 0).findViewById(R.id.img_send).performClick();
        row(detail.get(), R.id.recycler_view_estatement, 1).findViewById(R.id.img_send).performClick();
        TestSupport.waitUntil(() -> db.getExpenseList(year, mm, userId).stream()
                .allMatch(sent -> "2".equals(sent.getStatus())));
    }

    @Test
    public void aRefusedSendEndsWithItsErrorAndTheDayStaysUnsent() throws Exception {
        db.addExpense(day("1", "01", "0", "450", "0", "Bill-1"));
        ActivityController<ExpenseStatementDetailActivity> detail = openStatement();
        // The token is changed after the screen opens, so only the send uses it.
        TestSupport.prefs().edit().putString("api_token", "expired-token").commit();
        ImageView send = row(detail.get(), R.id.recycler_view_estatement, 0).findViewById(R.id.img_send);
        send.setEnabled(false); // the day's error listener enables it, as after an earlier send
        send.performClick();
        // Polls until the error listener re-enables the icon and the refusal toast has shown.
        TestSupport.waitUntil(() -> send.isEnabled() && ShadowToast.showedToast("Wrong Username or Password"));
        // A refused send leaves the day at status "0".
        assertEquals("0", db.getExpenseList(year, mm, userId).get(0).getStatus());
    }

    /** This month's statement, opened as the statement list opens it. */
    private ActivityController<ExpenseStatementDetailActivity> openStatement() {
        // The month name fills both the name field and the month field.
        db.addExpenseStatement(new ExpenseStatementModel("1", today.getMonthName(), year, today.getMonthName(), userId,
                "0"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpenseStatementDetailActivity.class)
                .putExtra("id", "1").putExtra("userId", userId).putExtra("year", year).putExtra("month", mm);
        return Robolectric.buildActivity(ExpenseStatementDetailActivity.class, intent).setup();
    }

    /**
     * Builds a day on route 4 by bus at fare 250.5 with status "0"; only the id, day, allowance
     * amounts and bill vary, and the total is fixed at 700.5.
     */
    private ExpenseStatementDetailModel day(String id, String day, String hq, String ex, String out, String bill) {
        return new ExpenseStatementDetailModel(id, "day " + day, year, mm, day, "4", "Baneshwor", "12", "Bus", "250.5",
                hq, ex, out, "0", "700.5", bill, "0", "", userId, "0");
    }

    /**
     * Takes the intent the activity last started, loads its class by name and builds and sets up
     * that activity; if no intent was started, this throws a NullPointerException.
     */
    private static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Robolectric does not lay out views, so the list is measured and laid out at 1080×1920 before
     * view holders exist; a position with no view holder makes this throw.
     */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first NumberPicker found in the latest dialog, or null if that dialog has none.
     */
    private static NumberPicker picker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return find((ViewGroup) dialog.getWindow().getDecorView());
    }

    /**
     * A depth-first search that checks each child, then descends into nested groups.
     */
    private static NumberPicker find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                return (NumberPicker) child;
            }
            NumberPicker inside = child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    /** Turns the picker to a position and tells its listener, as the end of a user's scroll does. */
    private static void spin(NumberPicker picker, int position) throws Exception {
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(picker, position, true);
    }

    /**
     * Pressing the button posts work to the main looper; idling runs that work before the test
     * checks its effects.
     */
    private static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the standard message view of the latest dialog.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Zero-pads to two digits: 7 becomes "07" and 12 stays "12".
     */
    private static String pad(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
