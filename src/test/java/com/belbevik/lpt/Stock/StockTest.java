/*
 * Covers the stock record screens in the same way OrderPadTest covers orders, reusing its line
 * helper and the AreaSupport helpers. saveRecord adds a record through the list's add screen,
 * record finds it again by client, and lines flattens its detail lines into name, quantity and
 * category strings. Each test saves records, then opens a fresh StockActivity to edit, view or
 * delete them, and checks the database through the handler loginAndSync returns.
 */
package com.belbevik.lpt.Stock;

import static com.belbevik.lpt.OrderPad.AreaSupport.loginAndSync;
import static com.belbevik.lpt.OrderPad.AreaSupport.next;
import static com.belbevik.lpt.OrderPad.AreaSupport.row;
import static com.belbevik.lpt.OrderPad.AreaSupport.type;
import static com.belbevik.lpt.OrderPad.AreaSupport.userId;
import static com.belbevik.lpt.OrderPad.OrderPadTest.line;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stock records: add, edit, view and delete, from the list the home tile opens. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {

    /**
     * A new, fully set-up list on each call, so it shows the database as it is at that moment.
     */
    static StockActivity list() {
        return Robolectric.buildActivity(StockActivity.class).setup().get();
    }

    static RecyclerView rows(StockActivity list) {
        return list.findViewById(R.id.recyclerview_stock);
    }

    /** A record of today for client, with Sparkle Shampoo (12) and Dewormex Bolus (30), saved from the list. */
    static StockModel saveRecord(DatabaseHandler db, String client) {
        StockActivity list = list();
        list.findViewById(R.id.fab).performClick();
        AddStockActivity add = next(list, AddStockActivity.class);
        type(add, R.id.name_client, client);
        type(add, R.id.address_Stock, "Teku, Kathmandu");
        // The remarks are stored with the record and asserted after saving.
        type(add, R.id.remarks, "monthly stock");
        // The Cattle and Vete types give the SPARKLE and VET categories.
        line(add, R.id.radioButton_Cattle, "Sparkle Shampoo-100 ml", "12");
        line(add, R.id.radioButton_Vete, "Dewormex Bolus-4 tabs", "30");
        add.findViewById(R.id.button_add).performClick();
        // If the save did not finish the add screen, the test fails here, before the record is
        // looked up.
        assertTrue(add.isFinishing());
        return record(db, client);
    }

    /**
     * Returns the user's first record whose client title matches, or null; the delete test expects
     * that null after deleting.
     */
    static StockModel record(DatabaseHandler db, String client) {
        for (StockModel record : db.getStock(userId())) {
            if (client.equals(record.getTitle_client())) {
                return record;
            }
        }
        return null;
    }

    /**
     * Stock lines carry no billed value, so each string is name, quantity and category, for
     * example Dewormex Bolus-4 tabs x30 VET.
     */
    static List<String> lines(DatabaseHandler db, String bill) {
        List<String> lines = new ArrayList<>();
        for (StockDetailModel line : db.getStockDetail(bill, userId())) {
            lines.add(line.getItemName() + " x" + line.getItemQty() + " " + line.getCategory());
        }
        return lines;
    }

    @Test
    public void addEditAndViewARecord() throws Exception {
        DatabaseHandler db = loginAndSync();
        StockModel record = saveRecord(db, "Himal Pharma Distributors");
        assertEquals("monthly stock", record.getRemarks());
        assertEquals(Arrays.asList("Sparkle Shampoo-100 ml x12 SPARKLE", "Dewormex Bolus-4 tabs x30 VET"),
                lines(db, record.getBill_no()));

        StockActivity list = list();
        row(rows(list), "Himal Pharma Distributors").findViewById(R.id.btn_info_edit).performClick();
        EditStockActivity edit = next(list, EditStockActivity.class);
        // Child 0 of the stored table is the header, so child 1 is the first saved line, Sparkle
        // Shampoo.
        TableLayout stored = edit.findViewById(R.id.table);
        ((ViewGroup) stored.getChildAt(1)).getChildAt(3).performClick(); // Sparkle Shampoo's remove icon
        // The Poultry type gives the new line the INVISION category.
        edit.findViewById(R.id.radioButton_Poultry_edit).performClick();
        type(edit, R.id.autoText_edit, "Invision Eye Drops-10 ml");
        type(edit, R.id.qtyEdit_edit, "6");
        edit.findViewById(R.id.btn_add_edit).performClick();
        // After saving, the removed line is gone and the new line follows the kept one.
        edit.findViewById(R.id.button_add_edit).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList("Dewormex Bolus-4 tabs x30 VET", "Invision Eye Drops-10 ml x6 INVISION"),
                lines(db, record.getBill_no()));

        row(rows(list), "Himal Pharma Distributors").findViewById(R.id.btn_view).performClick();
        ViewStockActivity view = next(list, ViewStockActivity.class);
        // The view screen shows the record's bill number unchanged.
        assertEquals(record.getBill_no(), ((TextView) view.findViewById(R.id.bill_no)).getText().toString());
        TableLayout table = view.findViewById(R.id.table_view);
        assertEquals(3, table.getChildCount()); // the header and the two lines
        // Row 2 is the second line after the header: the one added while editing.
        assertEquals("Invision Eye Drops-10 ml",
                ((TextView) ((ViewGroup) table.getChildAt(2)).getChildAt(0)).getText().toString());
    }

    @Test
    public void deletingOneOfTwoRecordsOfTheSameDayKeepsTheOthersLines() throws Exception {
        DatabaseHandler db = loginAndSync();
        StockModel kept = saveRecord(db, "Himal Pharma Distributors");
        Thread.sleep(1100); // a bill number is the second it was saved in and the user id
        // The distinct bill number lets the kept record's lines be counted apart from the deleted
        // record's.
        StockModel deleted = saveRecord(db, "Valley Medical Suppliers");
        StockActivity list = list();

        // A long press, the positive button, then an idle looper, so the delete finishes before
        // the checks.
        row(rows(list), "Valley Medical Suppliers").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the chosen record and its lines go; the other record from the same day keeps both
        // of its lines.
        assertNull(record(db, "Valley Medical Suppliers"));
        assertEquals(0, lines(db, deleted.getBill_no()).size());
        assertEquals(2, lines(db, kept.getBill_no()).size());
        assertNull(row(rows(list), "Valley Medical Suppliers"));
    }
}
