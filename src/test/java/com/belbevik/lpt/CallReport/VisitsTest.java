/*
 * Drives the visit screens of one daily call report through Robolectric: each test starts from a
 * report dated today with status "2", opened from the report list into ViewReport. The tests move
 * from screen to screen with DcrSteps.next, which builds whatever activity the app started last,
 * and they hand an add form's result back to its list with returnResult. Before each edit or
 * delete, the status is put back to "2" with updateStatusDCR, so the "0" checked afterwards can
 * only come from that step. Every step reads and writes the same database handler that
 * DcrSteps.start returns. tearDown clears the spinner property that start set.
 */
package com.belbevik.lpt.CallReport;

import static com.belbevik.lpt.CallReport.DcrSteps.date;
import static com.belbevik.lpt.CallReport.DcrSteps.next;
import static com.belbevik.lpt.CallReport.DcrSteps.pick;
import static com.belbevik.lpt.CallReport.DcrSteps.report;
import static com.belbevik.lpt.CallReport.DcrSteps.row;
import static com.belbevik.lpt.CallReport.DcrSteps.rows;
import static com.belbevik.lpt.CallReport.DcrSteps.tdate;
import static com.belbevik.lpt.CallReport.DcrSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.belbevik.lpt.DailyCallReportActivities.AddCustomer;
import com.belbevik.lpt.DailyCallReportActivities.AddRetailer;
import com.belbevik.lpt.DailyCallReportActivities.AddStockist;
import com.belbevik.lpt.DailyCallReportActivities.DailyCallReport;
import com.belbevik.lpt.DailyCallReportActivities.ViewReport;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.OrderPad.OrderPadDetailModel;
import com.belbevik.lpt.OrderPad.OrderPadModel;
import com.belbevik.lpt.R;
import com.belbevik.lpt.ViewCustomer.DcrCustomerModel;
import com.belbevik.lpt.ViewCustomer.ViewCustomerActivity;
import com.belbevik.lpt.ViewRetailer.DcrRetailerModel;
import com.belbevik.lpt.ViewRetailer.ViewRetailerActivity;
import com.belbevik.lpt.ViewStockist.DcrStockistModel;
import com.belbevik.lpt.ViewStockist.ViewStockistActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Doctor, chemist and stockist visits of a report: add, edit, delete from the report's lists; the report's counts
 * follow and a change sets a sent report back to unsent.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitsTest {
    private DatabaseHandler db;
    private String user;
    private DateInfoModelClass today;
    /**
     * The report's id as addDCR returned it; report(db, id) looks the report up by this id to read
     * its counts and status after each step.
     */
    private String id;
    /**
     * The ViewReport screen opened in setUp. The first test pauses and resumes it to see the
     * doctor count it shows after a delete.
     */
    private ActivityController<ViewReport> view;

    @Before
    public void setUp() throws Exception {
        // Gives each test an empty database holding only the master data and the demo user, so the
        // report added next is the only one in the list.
        db = DcrSteps.start();
        user = DcrSteps.userId();
        today = DcrSteps.today();
        // Status "2" stands for a sent report here. Each add, edit or delete below must set it to
        // "0".
        id = DcrSteps.addReport(db, "Today's round", today, "2");
        DailyCallReport list = Robolectric.buildActivity(DailyCallReport.class).setup().get();
        // Row 0 is the report just added. Its view button starts ViewReport, which next() then
        // builds from the started intent.
        row(list, R.id.recycler_view_DCR, 0).findViewById(R.id.btn_view_DCRlist).performClick();
        view = next();
    }

    @After
    public void tearDown() {
        DcrSteps.stop();
    }

    @Test
    public void doctorVisitWithTwoProductsIsAddedEditedAndDeleted() throws Exception {
        view.get().findViewById(R.id.btn_doctor_viewReport).performClick();
        ActivityController<ViewCustomerActivity> doctors = next();
        doctors.get().findViewById(R.id.fab_DCR_customer).performClick();
        AddCustomer add = DcrSteps.<AddCustomer>next().get();
        // Picking doctor 102 copies the address stored for that doctor in start into the form.
        pick(add.findViewById(R.id.et_nameCustomer_DCR), "Dr. Bina Karki");
        assertEquals("Koteshwor", ((EditText) add.findViewById(R.id.et_addressCustomer_DCR)).getText().toString());
        // suggest waits until exactly one suggestion is left. "Sparkle G" leaves Sparkle Gold and
        // not Sparkle Shampoo, and "Para" leaves only Paracetamol.
        DcrSteps.suggest(add.findViewById(R.id.productsCustomer_DCR), "Sparkle G");
        DcrSteps.suggest(add.findViewById(R.id.productsCustomer_DCR), "Para");
        pick(add.findViewById(R.id.spinner_customerClass_DCR), "B");
        pick(add.findViewById(R.id.spinner_customerType_DCR), "Pediatrician");
        // Typed, not picked: no separator after the last one.
        ((EditText) add.findViewById(R.id.et_prescribing_DCR)).setText("Sparkle Gold-200 ml, Paracetamol-10x10 tabs");
        add.findViewById(R.id.btn_ok_customerDCR).performClick();
        assertTrue(add.isFinishing());
        DcrSteps.returnResult(add, doctors);
        // The list row joins the picked products with a bare ",". The prescribing text is stored
        // exactly as typed, with its space, as the next checks show.
        assertEquals("Sparkle Gold-200 ml,Paracetamol-10x10 tabs",
                text(row(doctors.get(), R.id.recycler_view_customer, 0), R.id.tv_products_customer_DCRlist));
        DcrCustomerModel saved = db.getDcrCustomer(date(today), user).get(0);
        assertEquals("Dr. Bina Karki", saved.getName());
        assertEquals("B", saved.getClassCustomer());
        assertEquals("Pediatrician", saved.getTypeCustomer());
        assertEquals("Sparkle Gold-200 ml, Paracetamol-10x10 tabs", saved.getPrescribing());
        // The report's vet count counts doctor visits: one after the add, and 0 after the delete
        // at the end.
        assertEquals(1, report(db, id).getVetCount());
        assertEquals("0", report(db, id).getStatus());

        // Marks the report sent again, so only the edit can bring the status back to "0".
        db.updateStatusDCR(id, "2", user);
        row(doctors.get(), R.id.recycler_view_customer, 0).findViewById(R.id.img_edit_customer_DCRlist).performClick();
        Activity edit = next().get();
        ((EditText) edit.findViewById(R.id.et_remarksCustomer_DCRedit)).setText("Samples given");
        edit.findViewById(R.id.btn_ok_customerDCRedit).performClick();
        assertEquals("Successfully Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Samples given", db.getDcrCustomer(date(today), user).get(0).getRemarks());
        assertEquals("Sparkle Gold-200 ml, Paracetamol-10x10 tabs", db.getDcrCustomer(date(today), user).get(0).getPrescribing());
        assertEquals("0", report(db, id).getStatus());
        // Saving the edit starts the doctor list again. Both clear flags are masked out of the
        // flags, so any other flag on the intent does not affect the check.
        int clear = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(clear, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getFlags() & clear);

        // The list that comes back still belongs to the report: a delete there sets it back to unsent again.
        ActivityController<ViewCustomerActivity> again = next();
        db.updateStatusDCR(id, "2", user);
        // A long press opens a confirmation dialog. answer then taps its positive button, and the
        // delete runs only after that.
        row(again.get(), R.id.recycler_view_customer, 0).findViewById(R.id.cardview_customer_DCRlist).performLongClick();
        DcrSteps.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(again.get(), R.id.recycler_view_customer));
        assertTrue(db.getDcrCustomer(date(today), user).isEmpty());
        assertEquals(0, report(db, id).getVetCount());
        assertEquals("0", report(db, id).getStatus());
        // Pausing and resuming makes ViewReport read the count again, so the "0" shown comes from
        // the database and not from the earlier screen.
        view.pause().resume();
        assertEquals("0", text(view.get().getWindow().getDecorView(), R.id.tv_doctorCount_viewReport));
    }

    @Test
    public void chemistVisitTakesPobAndStockistFromTodaysOrderAndIsEditedAndDeleted() throws Exception {
        // Stores today's order for the chemist in the form the order pad uses. The arguments after
        // the transporter come in pairs of product name and quantity.
        order(tdate(today), "Pulchowk Pharmacy", "Valley Medical Suppliers", "Sparkle Gold-200 ml", "4",
                "Sparkle Shampoo-100 ml", "2", "Sparkle Soap-75 g", "3");
        view.get().findViewById(R.id.btn_chemist_viewReport).performClick();
        ActivityController<ViewRetailerActivity> chemists = next();
        chemists.get().findViewById(R.id.fab_DCR_consumer).performClick();
        AddRetailer add = DcrSteps.<AddRetailer>next().get();
        // Picking the chemist makes the form look up today's order for that client and fill the
        // POB value from it.
        pick(add.findViewById(R.id.et_name_consumerDCR), "Pulchowk Pharmacy");
        // 4 x 245.5 + 2 x 120.0; the soap has no price in the product list
        assertEquals("1222.0", ((EditText) add.findViewById(R.id.et_POBvalue_consumerDCR)).getText().toString());
        // The stockist spinner is preselected with the order's transporter.
        assertEquals("Valley Medical Suppliers",
                ((Spinner) add.findViewById(R.id.et_nameStockist_consumerDCR)).getSelectedItem());
        DcrSteps.suggest(add.findViewById(R.id.et_products), "Sparkle G");
        add.findViewById(R.id.btn_ok_consumerDCR).performClick();
        DcrSteps.returnResult(add, chemists);
        assertEquals("1222.0", text(row(chemists.get(), R.id.recycler_view_consumer, 0), R.id.tv_pobValue_consumerDCRlist));
        DcrRetailerModel saved = db.getDcrConsumer(date(today), user).get(0);
        assertEquals("Valley Medical Suppliers", saved.getStockist());
        // Each picked product is saved followed by ", ", so one product leaves a trailing
        // separator.
        assertEquals("Sparkle Gold-200 ml, ", saved.getProducts());
        assertEquals(1, report(db, id).getRetailerCount());
        assertEquals("0", report(db, id).getStatus());

        // Marks the report sent again before the edit, as in the doctor test.
        db.updateStatusDCR(id, "2", user);
        row(chemists.get(), R.id.recycler_view_consumer, 0).findViewById(R.id.img_consumerDCRlist_edit).performClick();
        Activity edit = next().get();
        ((EditText) edit.findViewById(R.id.et_gifts_consumerDCRedit)).setText("Calendar");
        ((EditText) edit.findViewById(R.id.et_giftsQty_consumerDCRedit)).setText("99999999999");
        edit.findViewById(R.id.btn_ok_consumerDCRedit).performClick();
        // The eleven-digit gift quantity is refused with a toast. The gift is saved only after the
        // retry with 1.
        assertEquals("Enter valid quantity", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_giftsQty_consumerDCRedit)).setText("1");
        edit.findViewById(R.id.btn_ok_consumerDCRedit).performClick();
        assertEquals("Calendar", db.getDcrConsumer(date(today), user).get(0).getGift());
        assertEquals("0", report(db, id).getStatus());

        // The list that comes back still knows the report's day: a new visit there finds the day's order again.
        ActivityController<ViewRetailerActivity> again = next();
        // The chemist list comes back through next() after the edit. A new visit started from it
        // must still find today's order, which shows that the report's day was kept.
        again.get().findViewById(R.id.fab_DCR_consumer).performClick();
        AddRetailer another = DcrSteps.<AddRetailer>next().get();
        pick(another.findViewById(R.id.et_name_consumerDCR), "Pulchowk Pharmacy");
        assertEquals("1222.0", ((EditText) another.findViewById(R.id.et_POBvalue_consumerDCR)).getText().toString());
        // The second form is closed without saving, so the list still holds one visit for the
        // delete below.
        another.finish();

        db.updateStatusDCR(id, "2", user);
        row(again.get(), R.id.recycler_view_consumer, 0).findViewById(R.id.cardviewConsumerDCRlist).performLongClick();
        DcrSteps.answer(DialogInterface.BUTTON_POSITIVE);
        // After the delete the adapter holds no rows, and the retailer count of the report drops
        // back to 0.
        assertEquals(0, rows(again.get(), R.id.recycler_view_consumer));
        assertEquals(0, report(db, id).getRetailerCount());
        assertEquals("0", report(db, id).getStatus());
    }

    @Test
    public void stockistVisitIsAddedEditedAndDeleted() throws Exception {
        view.get().findViewById(R.id.btn_stockist_viewReport).performClick();
        ActivityController<ViewStockistActivity> stockists = next();
        stockists.get().findViewById(R.id.fab_DCR_stockist).performClick();
        AddStockist add = DcrSteps.<AddStockist>next().get();
        // Picking the stockist is enough for the name. The payment and order value are typed by
        // hand.
        pick(add.findViewById(R.id.et_name_stockistDCR), "Valley Medical Suppliers");
        ((EditText) add.findViewById(R.id.et_payment_stockistDCR)).setText("Cheque 15000");
        ((EditText) add.findViewById(R.id.et_orderValue_stockistDCR)).setText("22000");
        add.findViewById(R.id.btn_ok_stockistDCR).performClick();
        DcrSteps.returnResult(add, stockists);
        assertEquals("Valley Medical Suppliers",
                text(row(stockists.get(), R.id.recycler_view_stockist, 0), R.id.tv_title_stockist_DCRlist));
        // The report counts stockist visits just as it counts doctor and chemist visits.
        assertEquals(1, report(db, id).getStockistCount());
        assertEquals("0", report(db, id).getStatus());

        db.updateStatusDCR(id, "2", user);
        row(stockists.get(), R.id.recycler_view_stockist, 0).findViewById(R.id.img_edit_stockist_DCRlist).performClick();
        Activity edit = next().get();
        ((EditText) edit.findViewById(R.id.et_orderValue_stockistDCRedit)).setText("25000");
        ((EditText) edit.findViewById(R.id.et_samplesQty_stockistDCRedit)).setText("99999999999");
        edit.findViewById(R.id.btn_ok_stockistDCRedit).performClick();
        // An oversized samples quantity is refused, while an empty one passes on the next tap.
        assertEquals("Enter valid quantity", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_samplesQty_stockistDCRedit)).setText("");
        edit.findViewById(R.id.btn_ok_stockistDCRedit).performClick();
        DcrStockistModel saved = db.getDcrStockist(date(today), user).get(0);
        // The order value is stored as the text typed, "25000", and the name is unchanged by the
        // edit.
        assertEquals("25000", saved.getOrder_value());
        assertEquals("Valley Medical Suppliers", saved.getName());
        assertEquals("0", report(db, id).getStatus());

        ActivityController<ViewStockistActivity> again = next();
        // The list started after the edit shows the new order value, so it was read again from the
        // database.
        assertEquals("25000", text(row(again.get(), R.id.recycler_view_stockist, 0), R.id.tv_order_value_stockist_DCRlist));
        db.updateStatusDCR(id, "2", user);
        row(again.get(), R.id.recycler_view_stockist, 0).findViewById(R.id.cardview_stockist_DCRlist).performLongClick();
        DcrSteps.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db.getDcrStockist(date(today), user).isEmpty());
        assertEquals(0, report(db, id).getStockistCount());
        assertEquals("0", report(db, id).getStatus());
    }

    @Test
    public void visitFormsKeepNothingWithLocationOffMissingFieldsOrAZeroQuantity() throws Exception {
        // The forms are built directly with the report day in the "date" extra, skipping the list
        // screens, so nothing can reach a report count except through a save.
        Intent day = new Intent(RuntimeEnvironment.getApplication(), AddCustomer.class).putExtra("date", date(today));
        AddCustomer doctor = Robolectric.buildActivity(AddCustomer.class, day).setup().get();
        // With nothing filled in, the first tap gets only the required-field toast.
        doctor.findViewById(R.id.btn_ok_customerDCR).performClick();
        assertEquals("Please fill all required field!!", ShadowToast.getTextOfLatestToast());
        DcrSteps.suggest(doctor.findViewById(R.id.productsCustomer_DCR), "Para");
        // Location is turned off only after a product is picked, so the save reaches the location
        // check. It shows an Enable Location dialog, keeps the form open and stores nothing.
        DcrSteps.location(false);
        doctor.findViewById(R.id.btn_ok_customerDCR).performClick();
        assertTrue(DcrSteps.dialogText().contains("Enable Location"));
        assertFalse(doctor.isFinishing());
        assertTrue(db.getDcrCustomer(date(today), user).isEmpty());
        DcrSteps.location(true);

        // Reuses the same intent with the target changed to AddRetailer. It keeps "date" and adds
        // "tdate" in order-pad form; no order exists for this test.
        AddRetailer chemist = Robolectric.buildActivity(AddRetailer.class,
                day.setClass(RuntimeEnvironment.getApplication(), AddRetailer.class).putExtra("tdate", tdate(today)))
                .setup().get();
        chemist.findViewById(R.id.btn_ok_consumerDCR).performClick();
        assertEquals("Please fill all required field!!", ShadowToast.getTextOfLatestToast());
        ((EditText) chemist.findViewById(R.id.et_POBvalue_consumerDCR)).setText("300");
        ((EditText) chemist.findViewById(R.id.et_giftsQty_consumerDCR)).setText("0");
        // A gift quantity of 0 is refused just as an eleven-digit one is.
        chemist.findViewById(R.id.btn_ok_consumerDCR).performClick();
        assertEquals("Enter valid quantity", ShadowToast.getTextOfLatestToast());
        ((EditText) chemist.findViewById(R.id.et_giftsQty_consumerDCR)).setText("99999999999");
        chemist.findViewById(R.id.btn_ok_consumerDCR).performClick();
        assertEquals("Enter valid quantity", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getDcrConsumer(date(today), user).isEmpty());

        // The intent now also carries "tdate" from the chemist form, and AddStockist is built from
        // it.
        AddStockist stockist = Robolectric.buildActivity(AddStockist.class,
                day.setClass(RuntimeEnvironment.getApplication(), AddStockist.class)).setup().get();
        ((EditText) stockist.findViewById(R.id.et_payment_stockistDCR)).setText("Cash 5000");
        stockist.findViewById(R.id.btn_ok_stockistDCR).performClick();
        // With only the payment typed, the form refuses to save and shows the toast text the app
        // uses.
        assertEquals("Please fill all reqiured field!!", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getDcrStockist(date(today), user).isEmpty());
        // Nothing was saved, so the stockist count stays at 0.
        assertEquals(0, report(db, id).getStockistCount());
    }

    /** An order of the order pad, stored as AddOrderPadActivity stores it. */
    private void order(String date, String client, String transporter, String... lines) {
        // The bill number ties the order to its lines. It is the date with its dashes removed,
        // then a fixed time of 093000, then the user id.
        String bill = date.replace("-", "") + "093000" + user;
        OrderPadModel order = new OrderPadModel();
        order.setId("1");
        order.setDate(date);
        order.setTitle_client(client);
        order.setBill_no(bill);
        order.setAddress("Pulchowk");
        order.setTransporter(transporter);
        order.setUserId(user);
        // Status "0" stores the order as not yet sent.
        order.setStatus("0");
        db.addOrderPad(order);
        // Reads the arguments two at a time. With an odd number of them, the read of lines[i + 1]
        // throws ArrayIndexOutOfBoundsException after the earlier lines are stored.
        for (int i = 0; i < lines.length; i += 2) {
            OrderPadDetailModel line = new OrderPadDetailModel();
            // The ids follow the array position, so the three lines in the chemist test get ids 1,
            // 3 and 5.
            line.setId(String.valueOf(i + 1));
            line.setDate(date);
            line.setBill_no(bill);
            line.setItemName(lines[i]);
            line.setItemQty(lines[i + 1]);
            line.setUserId(user);
            // Every line gets the SPARKLE category and the billed value "na", whatever its product
            // is. This includes the soap, which has no entry in the product list.
            line.setCategory("SPARKLE");
            line.setBilled("na");
            db.addOrderPadDetail(line);
        }
    }
}
