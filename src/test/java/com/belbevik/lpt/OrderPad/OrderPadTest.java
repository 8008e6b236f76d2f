/*
 * Drives the order pad screens through Robolectric as a user would, then checks what was stored by
 * reading it back through the DatabaseHandler that loginAndSync returns. Each test builds orders
 * with newOrder, line and saveOrder. It then opens a fresh list with list, finds a client's row
 * with row, and follows the screen that row opens with next. order finds a stored order by its
 * client title, and lines flattens that order's detail lines into strings of name, quantity,
 * category and billed value, so a whole order compares as one list. cell expects each table row to
 * be a ViewGroup of TextViews.
 */
package com.belbevik.lpt.OrderPad;

import static com.belbevik.lpt.OrderPad.AreaSupport.loginAndSync;
import static com.belbevik.lpt.OrderPad.AreaSupport.next;
import static com.belbevik.lpt.OrderPad.AreaSupport.row;
import static com.belbevik.lpt.OrderPad.AreaSupport.type;
import static com.belbevik.lpt.OrderPad.AreaSupport.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Orders: add (with its refusals), edit, view with prices, billing, delete; from the list as a user would. */
@RunWith(RobolectricTestRunner.class)
public class OrderPadTest {

    /** Lists the order pad, taps its add button and fills client and address. */
    static AddOrderPadActivity newOrder(String client) {
        // A fresh list is built each time, so its add button always starts from the current
        // database. The address is fixed, so only the client tells orders apart.
        OrderPadActivity list = Robolectric.buildActivity(OrderPadActivity.class).setup().get();
        list.findViewById(R.id.fab).performClick();
        AddOrderPadActivity add = next(list, AddOrderPadActivity.class);
        type(add, R.id.name_client, client);
        type(add, R.id.address_orderpad, "Baneshwor, Kathmandu");
        return add;
    }

    /** Picks a product type, types a product and a quantity, and taps the add-line button (ids of the add screens). */
    public static void line(Activity screen, int productType, String product, String qty) {
        // The product type is picked before the product is typed, the order a user follows.
        // StockTest reuses this method on AddStockActivity, so these ids have to exist on both add
        // screens.
        screen.findViewById(productType).performClick();
        type(screen, R.id.autoText, product);
        type(screen, R.id.qtyEdit, qty);
        screen.findViewById(R.id.btn_add).performClick();
    }

    /** An order of today for client, with lines of Sparkle Shampoo (5) and Invision Plus (2), saved. */
    static OrderPadModel saveOrder(DatabaseHandler db, String client) {
        // The two lines use different product types, so the saved order holds one SPARKLE line and
        // one INVISION line. Because the order is read back by client, a second order for the same
        // client in one test would return whichever one order finds first.
        AddOrderPadActivity add = newOrder(client);
        line(add, R.id.radioButton_Cattle, "Sparkle Shampoo-100 ml", "5");
        line(add, R.id.radioButton_Poultry, "Invision Plus-30 caps", "2");
        add.findViewById(R.id.button_add).performClick();
        return order(db, client);
    }

    /**
     * Scans the logged-in user's orders and returns the first one whose client title equals
     * client. It returns null when none matches, and the delete test relies on that null to prove
     * an order is gone.
     */
    static OrderPadModel order(DatabaseHandler db, String client) {
        for (OrderPadModel order : db.getOrderPad(userId())) {
            if (client.equals(order.getTitle_client())) {
                return order;
            }
        }
        return null;
    }

    /**
     * Each detail line of bill becomes one string, for example Sparkle Shampoo-100 ml x5 SPARKLE
     * na, where the last word is the billed value. An unknown or deleted bill gives an empty list.
     */
    static List<String> lines(DatabaseHandler db, String bill) {
        List<String> lines = new ArrayList<>();
        for (OrderPadDetailModel line : db.getOrderPadDetail(bill, userId())) {
            lines.add(line.getItemName() + " x" + line.getItemQty() + " " + line.getCategory() + " " + line.getBilled());
        }
        return lines;
    }

    /**
     * Builds and fully sets up a new list activity, so it shows the database as it is at that
     * moment rather than what an earlier instance loaded.
     */
    static OrderPadActivity list() {
        return Robolectric.buildActivity(OrderPadActivity.class).setup().get();
    }

    static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.recyclerview_orderpad);
    }

    /**
     * Reads the text of one cell; row 0 of these tables is the header, so stored lines start at
     * row 1.
     */
    static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void addOrderWithLinesOfTwoTypesATransporterAndAPaymentDeadline() throws Exception {
        // Every assertion below reads its data back through this handler.
        DatabaseHandler db = loginAndSync();
        AddOrderPadActivity add = newOrder("Baneshwor Pharmacy");
        type(add, R.id.payment_deadline, "30 days");
        ((Spinner) add.findViewById(R.id.transporter_orderpad)).setSelection(1, false);
        // Idling the main looper delivers the spinner selection made on the line above (position
        // 1) before the order is saved; the saved transporter is then expected to be Valley
        // Medical Suppliers.
        shadowOf(Looper.getMainLooper()).idle();
        TableLayout table = add.findViewById(R.id.table);

        // Two refusals come first: a product absent from the catalogue and a zero quantity. Each
        // one raises its own toast.
        line(add, R.id.radioButton_Cattle, "Sparkle Soap-1 pc", "3");
        assertEquals("No Product found", ShadowToast.getTextOfLatestToast());
        line(add, R.id.radioButton_Cattle, "Sparkle Shampoo-100 ml", "0");
        assertEquals("Enter Valid Quantity", ShadowToast.getTextOfLatestToast());
        // Neither refused line added a row to the table.
        assertEquals(0, table.getChildCount());
        line(add, R.id.radioButton_Cattle, "Sparkle Shampoo-100 ml", "5");
        line(add, R.id.radioButton_Poultry, "Invision Plus-30 caps", "2");
        // Saving finishes the add screen. The order is then found by client with status 0 and one
        // detail line per added line, in the order they were added.
        add.findViewById(R.id.button_add).performClick();

        assertTrue(add.isFinishing());
        OrderPadModel order = order(db, "Baneshwor Pharmacy");
        assertEquals("Valley Medical Suppliers", order.getTransporter());
        assertEquals("30 days", order.getPayment());
        assertEquals("0", order.getStatus());
        // Both lines show na as billed, because nothing has been billed yet.
        assertEquals(Arrays.asList("Sparkle Shampoo-100 ml x5 SPARKLE na", "Invision Plus-30 caps x2 INVISION na"),
                lines(db, order.getBill_no()));
        // A newly built list must show the saved order as a row.
        assertTrue(row(rows(list()), "Baneshwor Pharmacy") != null);
    }

    @Test
    public void editRemovesOneLineAndAddsAnother() throws Exception {
        DatabaseHandler db = loginAndSync();
        OrderPadModel order = saveOrder(db, "Baneshwor Pharmacy");
        OrderPadActivity list = list();
        // The row's edit icon opens EditOrderPadActivity for this order.
        row(rows(list), "Baneshwor Pharmacy").findViewById(R.id.btn_info_edit).performClick();
        EditOrderPadActivity edit = next(list, EditOrderPadActivity.class);

        // Child 0 is the header, so child 1 is the first stored line and its child 3 is that
        // line's remove icon.
        TableLayout stored = edit.findViewById(R.id.table);
        ((ViewGroup) stored.getChildAt(1)).getChildAt(3).performClick(); // Sparkle Shampoo's remove icon
        // The edit screen uses its own ids ending in _edit; the Vete type gives the line the VET
        // category.
        edit.findViewById(R.id.radioButton_Vete_edit).performClick();
        type(edit, R.id.autoText_edit, "Vetcal Liquid-1 L");
        type(edit, R.id.qtyEdit_edit, "4");
        edit.findViewById(R.id.btn_add_edit).performClick();
        // Saving replaces the stored lines: the removed line is gone, the kept line stays first
        // and the new line follows it.
        edit.findViewById(R.id.button_add_edit).performClick();

        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList("Invision Plus-30 caps x2 INVISION na", "Vetcal Liquid-1 L x4 VET na"),
                lines(db, order.getBill_no()));
    }

    @Test
    public void viewShowsPricesAndTotalAndBillingStoresBilledQuantities() throws Exception {
        DatabaseHandler db = loginAndSync();
        OrderPadModel order = saveOrder(db, "Baneshwor Pharmacy");
        OrderPadActivity list = list();
        // The billing icon opens ViewOrderPadBillingActivity for this order.
        row(rows(list), "Baneshwor Pharmacy").findViewById(R.id.btn_billing).performClick();
        ViewOrderPadBillingActivity billing = next(list, ViewOrderPadBillingActivity.class);
        TableLayout bills = billing.findViewById(R.id.table_view);
        // For i = 1 the billed cell (child 3) gets 4 and for i = 2 it gets 5, so Sparkle Shampoo
        // is billed 4 and Invision Plus 5. Child 4 is that row's add icon.
        for (int i = 1; i <= 2; i++) { // a billed quantity is stored by its row's add icon
            ((TextView) ((ViewGroup) bills.getChildAt(i)).getChildAt(3)).setText(String.valueOf(i + 3));
            ((ViewGroup) bills.getChildAt(i)).getChildAt(4).performClick();
        }
        // Saving finishes the billing screen. The billed values replace na while the ordered
        // quantities stay 5 and 2.
        billing.findViewById(R.id.save_billing).performClick();
        assertTrue(billing.isFinishing());
        assertEquals(Arrays.asList("Sparkle Shampoo-100 ml x5 SPARKLE 4", "Invision Plus-30 caps x2 INVISION 5"),
                lines(db, order.getBill_no()));

        // The view icon on the same row opens ViewOrderPadActivity.
        row(rows(list), "Baneshwor Pharmacy").findViewById(R.id.btn_view).performClick();
        ViewOrderPadActivity view = next(list, ViewOrderPadActivity.class);
        TableLayout table = view.findViewById(R.id.table_view);
        // name, quantity, billed, category, price, amount
        assertEquals(Arrays.asList("4", "120.0", "600.0"), Arrays.asList(cell(table, 1, 2), cell(table, 1, 4), cell(table, 1, 5)));
        // Here 2 ordered × 410.0 = 820.0, even though 5 were billed.
        assertEquals(Arrays.asList("5", "410.0", "820.0"), Arrays.asList(cell(table, 2, 2), cell(table, 2, 4), cell(table, 2, 5)));
        // The total is the sum of the amounts: 600.0 + 820.0 = 1420.0.
        assertEquals("1420.0", ((TextView) view.findViewById(R.id.totalorderpob)).getText().toString());
    }

    @Test
    public void aLineNoLongerInTheCatalogueHasNoPrice() throws Exception {
        DatabaseHandler db = loginAndSync();
        OrderPadModel order = saveOrder(db, "Baneshwor Pharmacy");
        // The first stored line is renamed directly in the database to a product the add screen
        // refuses. This gets around that screen's catalogue check.
        OrderPadDetailModel line = db.getOrderPadDetail(order.getBill_no(), userId()).get(0);
        line.setItemName("Sparkle Soap-1 pc"); // not in the catalogue
        db.updateOrderPadDetail(line);
        OrderPadActivity list = list();
        row(rows(list), "Baneshwor Pharmacy").findViewById(R.id.btn_view).performClick();
        ViewOrderPadActivity view = next(list, ViewOrderPadActivity.class);
        TableLayout table = view.findViewById(R.id.table_view);
        // With no catalogue price, the price cell is empty and the amount is 0.0.
        assertEquals(Arrays.asList("", "0.0"), Arrays.asList(cell(table, 1, 4), cell(table, 1, 5)));
        // The total therefore sums only Invision Plus: 2 × 410.0 = 820.0, plus 0.0 for the
        // unpriced line.
        assertEquals("820.0", ((TextView) view.findViewById(R.id.totalorderpob)).getText().toString());
        row(rows(list), "Baneshwor Pharmacy").findViewById(R.id.btn_billing).performClick();
        ViewOrderPadBillingActivity billing = next(list, ViewOrderPadBillingActivity.class);
        // The billing table still lists the unpriced line: the header plus two lines makes three
        // children.
        assertEquals(3, ((TableLayout) billing.findViewById(R.id.table_view)).getChildCount());
    }

    @Test
    public void deletingOneOfTwoOrdersOfTheSameDayKeepsTheOthersLines() throws Exception {
        DatabaseHandler db = loginAndSync();
        OrderPadModel kept = saveOrder(db, "Baneshwor Pharmacy");
        Thread.sleep(1100); // a bill number is the second it was saved in and the user id
        // Because of the pause above, this order gets its own bill number, so its lines can be
        // counted apart from the first order's.
        OrderPadModel deleted = saveOrder(db, "Dr. Anil Sharma");
        OrderPadActivity list = list();

        // A long press opens a confirmation dialog. Pressing its positive button and idling the
        // looper lets the delete finish before the checks.
        row(rows(list), "Dr. Anil Sharma").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the chosen order and its lines go. The other order from the same day keeps both of
        // its lines, and the list no longer shows the deleted row.
        assertNull(order(db, "Dr. Anil Sharma"));
        assertEquals(0, lines(db, deleted.getBill_no()).size());
        assertEquals(2, lines(db, kept.getBill_no()).size());
        assertNull(row(rows(list), "Dr. Anil Sharma"));
    }
}
