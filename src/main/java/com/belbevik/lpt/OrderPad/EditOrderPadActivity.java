/*
 * Edits an existing order and writes the changes back. setupData fills the header from the intent
 * extras and rebuilds the stored lines into tableLayout, keeping each line's detail id in the name
 * view's id and its billed value in the row tag. New lines typed in go to a second table,
 * tableLayout2, through Rowadd, using the same category-driven product suggestions as getData.
 * saveData updates the header, rewrites each stored line from the screen, inserts the new lines
 * with fresh ids, and finally resets the order status. userId comes from the intent and must be
 * read before setupData and getData, since both query by it.
 */
package com.belbevik.lpt.OrderPad;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.OrderPadItemModel;
import com.belbevik.lpt.R;
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.ViewPagerActivity.CustomerMCRModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one order pad, the Stock.EditStockActivity screen plus its transporter and payment
 * deadline. Stored lines keep their billed quantity; new lines are stored with billed "na".
 */
public class EditOrderPadActivity extends AppCompatActivity {

    RelativeLayout mainContent;
    TextView date, qty, name, Category, nameadd, qtyadd, categoryadd;
    AutoCompleteTextView from, Name;
    LinearLayout linearDate, linearCategory, dismissalLayout;
    EditText pan, address, Qty, remarks, payment;
    Spinner transporter;
    TableLayout tableLayout, tableLayout2;
    RadioGroup radioGroup;
    RadioButton Cattle, Poultry, Vet, Basic;
    Button add;

    private DatabaseHandler db;

    ImageButton addtablerow;
    /**
     * Counter for the view ids of rows added by Rowadd; it is separate from the loop indexes used
     * in setupData and saveData.
     */
    int i = 0;
    TableRow tr, tr1;
    /**
     * billno identifies this order's lines for loading, deleting and saving; Date and From are
     * refreshed from the screen in saveData.
     */
    private String Date, From, billno;
    private String Transporter;
    private ImageView clear;

    private ArrayAdapter adapter;
    private ArrayAdapter listAdapter;
    ArrayList<String> orderItem = new ArrayList<String>();

    private String category;

    /**
     * Status as received in the extras; it is written with the header, then overwritten with "0"
     * after the lines are saved.
     */
    private String status;

    /**
     * Header row id from the intent, used as the key for updateOrderPad.
     */
    private String id;

    private int id_detail;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_order_pad);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Orderpad");

        mainContent = findViewById(R.id.mainContent_editOrder);
        db = DatabaseHandler.getInstance(getApplicationContext());

        tableLayout = findViewById(R.id.table);
        tableLayout2 = findViewById(R.id.table_edit2);
        addtablerow = findViewById(R.id.btn_add_edit);
        linearDate = findViewById(R.id.linearDate_edit);
        linearCategory = findViewById(R.id.linearCategory_edit);
        dismissalLayout = findViewById(R.id.layout);

        from = findViewById(R.id.name_client_edit);
        pan = findViewById(R.id.pan_no_edit);
        address = findViewById(R.id.address_orderpad_edit);
        transporter = findViewById(R.id.transporter_orderpad_edit);
        payment = findViewById(R.id.payment_deadline_edit);
        remarks = findViewById(R.id.remarks_edit);
        date = findViewById(R.id.date_edit);

        radioGroup = findViewById(R.id.radioGroup_edit);
        Cattle = findViewById(R.id.radioButton_Cattle_edit);
        Poultry = findViewById(R.id.radioButton_Poultry_edit);
        Vet = findViewById(R.id.radioButton_Vete_edit);
        Basic = findViewById(R.id.radioButton_Basicc_edit);

        // Must come before setupData and getData, which look up stockists, clients and detail
        // lines by this id.
        userId =  getIntent().getStringExtra("userId");

        Name = findViewById(R.id.autoText_edit);
        Qty = findViewById(R.id.qtyEdit_edit);
        add = findViewById(R.id.button_add_edit);

        // Runs before any listener is attached, so filling the fields and selecting the
        // transporter triggers no handler set below.
        setupData();

        addtablerow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rowadd();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        // Checked before the listener is attached, so getData is called explicitly below. New
        // lines always start in SPARKLE, whatever categories the stored lines use.
        Cattle.setChecked(true);
        category = "SPARKLE";
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                // Same mapping as the add screen: Poultry to INVISION, Cattle to SPARKLE, Vete to
                // VET, Basicc to BASIC, each followed by a reload.
                if (selectedId == R.id.radioButton_Poultry_edit) {
                    category = "INVISION";
                    getData();
                } else if (selectedId == R.id.radioButton_Cattle_edit) {
                    category = "SPARKLE";
                    getData();
                }else if (selectedId == R.id.radioButton_Vete_edit) {
                    category = "VET";
                    getData();
                }else if (selectedId == R.id.radioButton_Basicc_edit) {
                    category = "BASIC";
                    getData();
                }
            }
        });

        getData();

        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

        linearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

        linearCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

        dismissalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });
    }

    /**
     * Clears the product field unless its text exactly equals a suggestion, then hides the
     * keyboard.
     */
    public void hideKeyboard(View v) {
        if(!orderItem.contains(Name.getText().toString())){
            Name.setText("");
        }
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Rebuilds the "name-pack" product suggestions for the current category and the client list of
     * customers, consumers and stockists, in that order and with duplicates kept.
     */
    public void getData() {
        orderItem.clear();
        List<OrderPadItemModel> orderPadItemModel = db.getOrderPadItems(category);
        for (OrderPadItemModel cn : orderPadItemModel) {
            orderItem.add(cn.getName() + "-" + cn.getPack());
        }

        adapter = new ArrayAdapter<>(this, R.layout.orderitem, orderItem);
        Name.setAdapter(adapter);
        Name.setThreshold(1);
        // Pixel dimension divided by density; for example, 42 px at density 3.0 gives 14.
        Name.setTextSize((int) getResources().getDimension(R.dimen.med_name_text_size) / getResources().getDisplayMetrics().density);

        ArrayList<String> arrayList = new ArrayList<>();
        List<CustomerMCRModel> contact = db.getallMCRCustomerList(userId);
        List<ConsumerMCRModel> consumerContact = db.getallMCRConsumerList(userId);
        List<ConsumerMCRModel> stockistContact = db.getallMCRStockistList(userId);

        for (CustomerMCRModel c : contact) {
            arrayList.add(c.getName());
        }

        for (ConsumerMCRModel c : consumerContact) {
            arrayList.add(c.getName());
        }

        for (ConsumerMCRModel c : stockistContact) {
            arrayList.add(c.getName());
        }

        listAdapter = new ArrayAdapter<>(this, R.layout.orderitem, arrayList);
        from.setAdapter(listAdapter);
        from.setThreshold(1);
        from.setTextSize((int) getResources().getDimension(R.dimen.med_name_text_size) / getResources().getDisplayMetrics().density);
    }

    /**
     * Fills the header fields from the intent extras, selects the stored transporter among the
     * user's stockists, and builds one row in tableLayout for each stored line of this bill.
     */
    public void setupData() {
        // Every header field comes from the intent extras, not from the database; id, billno and
        // status are kept in fields for saveData.
        id = getIntent().getStringExtra("id");
        from.setText(getIntent().getStringExtra("title"));
        date.setText(getIntent().getStringExtra("date"));
        pan.setText(getIntent().getStringExtra("pan"));
        billno =  getIntent().getStringExtra("bill_no");
        address.setText(getIntent().getStringExtra("address"));
        status =  getIntent().getStringExtra("status");
        remarks.setText(getIntent().getStringExtra("remarks"));
        payment.setText(getIntent().getStringExtra("payment"));
        Transporter = getIntent().getStringExtra("transporter");

        List<String> stockists = new ArrayList<>();
        for (ConsumerMCRModel c : db.getallMCRStockistList(userId)) {
            stockists.add(c.getName());
        }
        transporter.setAdapter(new ArrayAdapter<>(this, R.layout.orderitem, stockists));
        // When the stored transporter is not among the stockists, nothing is selected here and
        // Transporter keeps the stored name until the spinner reports a selection.
        if (stockists.contains(Transporter)) {
            transporter.setSelection(stockists.indexOf(Transporter));
        }
        transporter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Assumes the spinner item view is a TextView, as R.layout.orderitem is given to
                // the ArrayAdapter.
                TextView s = (TextView) view;
                Transporter = s.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Lines are fetched by bill number and user id, in the order the database returns them.
        List<OrderPadDetailModel> orderPadDetail = db.getOrderPadDetail(billno,userId);

        Log.d("res", String.valueOf(orderPadDetail));

        for (int i = 0; i < orderPadDetail.size(); i++) {

            OrderPadDetailModel opd = orderPadDetail.get(i);

            tr = new TableRow(getApplicationContext());
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            // The row keeps the line's billed quantity, which saveData writes back unchanged.
            tr.setTag(opd.getBilled());

            name = new TextView(getApplicationContext());
            name.setPadding(20, 6, 6, 6);
            name.setWidth((int) (getResources().getDimension(R.dimen.med_name_width) / getResources().getDisplayMetrics().density));
            name.setTextSize((int) getResources().getDimension(R.dimen.med_name_text_size) / getResources().getDisplayMetrics().density);
            // The view id carries the order detail id of this row
            name.setId(Integer.parseInt(opd.getId()));
            name.setTextColor(Color.BLACK);

            name.setText(opd.getItemName());
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            name.setLayoutParams(layoutParams);

            qty = new TextView(getApplicationContext());
            qty.setPadding(6, 6, 6, 6);
            qty.setTextColor(Color.BLACK);
            qty.setTextSize((int) (getResources().getDimension(R.dimen.med_qty_text_size) / getResources().getDisplayMetrics().density));
            qty.setWidth((int) (getResources().getDimension(R.dimen.med_qty_width) / getResources().getDisplayMetrics().density));
            qty.setText(opd.getItemQty());
            qty.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            qty.setLayoutParams(layoutParams2);

            Category = new TextView(getApplicationContext());
            Category.setPadding(6, 6, 6, 6);
            Category.setTextColor(Color.BLACK);
            Category.setTextSize((int) (getResources().getDimension(R.dimen.med_category_text_size) / getResources().getDisplayMetrics().density));
            Category.setWidth((int) (getResources().getDimension(R.dimen.med_category_width) / getResources().getDisplayMetrics().density));
            Category.setText(opd.getCategory());
            TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            Category.setLayoutParams(layoutParams1);

            clear = new ImageView(getApplicationContext());
            clear.setImageResource(R.drawable.ic_cancel);
            // The icon's id is the line's index in the fetched list; the click handler does not
            // use it.
            clear.setId(i);
            clear.setPadding(6, 6, 6, 6);

            // saveData and the delete handler read children 0, 1 and 2 by position, so this order
            // must be kept.
            tr.addView(name);
            tr.addView(qty);
            tr.addView(Category);
            tr.addView(clear);

            tableLayout.addView(tr);

            // Deletes the stored line at once, before Save is pressed.
            clear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    View parent = (View) v.getParent();

                    ViewGroup table = (ViewGroup) parent.getParent();

                    ViewGroup tr = (ViewGroup) parent;

                    // The detail id is read from the name view's id, and the row is removed from
                    // the screen only after the delete call.
                    if(tr.getChildAt(0) instanceof TextView) {
                        db.deleteOrderpadDeatilId(String.valueOf(tr.getChildAt(0).getId()), billno,userId);
                        table.removeView(parent);
                    }
                }
            });
        }
    }

    /**
     * Adds a row only to the on-screen table of new lines. Nothing is written until saveData. An
     * unknown product or an empty quantity is ignored; a zero quantity is refused with a toast.
     */
    public void Rowadd() {
        if (!Name.getText().toString().equals("") && orderItem.contains(Name.getText().toString())) {
            if (!Qty.getText().toString().equals("")) {
                // The quantity must parse as an int; zero gives the toast and keeps both fields
                // filled.
                if(Integer.parseInt(Qty.getText().toString()) != 0) {
                    tr1 = new TableRow(getApplicationContext());
                    tr1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                    nameadd = new TextView(getApplicationContext());
                    nameadd.setPadding(20, 6, 6, 6);
                    // The name, quantity, category and icon views all share the counter value i as
                    // their id, so ids here do not identify a stored line.
                    nameadd.setId(i);
                    nameadd.setWidth((int) (getResources().getDimension(R.dimen.med_name_width) / getResources().getDisplayMetrics().density));
                    nameadd.setTextSize((int) getResources().getDimension(R.dimen.med_name_text_size) / getResources().getDisplayMetrics().density);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    nameadd.setLayoutParams(layoutParams);
                    nameadd.setTextColor(Color.BLACK);
                    nameadd.setText(Name.getText().toString());

                    qtyadd = new TextView(getApplicationContext());
                    qtyadd.setPadding(6, 6, 6, 6);
                    qtyadd.setId(i);
                    qtyadd.setWidth((int) (getResources().getDimension(R.dimen.med_qty_width) / getResources().getDisplayMetrics().density));
                    qtyadd.setInputType(InputType.TYPE_CLASS_NUMBER);
                    qtyadd.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    qtyadd.setTextColor(Color.BLACK);
                    qtyadd.setText(Qty.getText().toString());
                    qtyadd.setTextSize((int) (getResources().getDimension(R.dimen.med_qty_text_size) / getResources().getDisplayMetrics().density));
                    TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    qtyadd.setLayoutParams(layoutParams1);

                    categoryadd = new TextView(getApplicationContext());
                    categoryadd.setPadding(6, 6, 6, 6);
                    categoryadd.setId(i);
                    categoryadd.setWidth((int) (getResources().getDimension(R.dimen.med_category_width) / getResources().getDisplayMetrics().density));
                    categoryadd.setTextSize((int) (getResources().getDimension(R.dimen.med_category_text_size) / getResources().getDisplayMetrics().density));
                    categoryadd.setTextColor(Color.BLACK);
                    // The category column takes the radio selection at the time of adding.
                    categoryadd.setText(category);
                    TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    categoryadd.setLayoutParams(layoutParams2);

                    ImageView clear = new ImageView(getApplicationContext());
                    clear.setImageResource(R.drawable.ic_cancel);
                    clear.setId(i);
                    clear.setPadding(6, 6, 6, 6);

                    tr1.addView(nameadd);
                    tr1.addView(qtyadd);
                    tr1.addView(categoryadd);
                    tr1.addView(clear);

                    // New lines go to tableLayout2, so saveData can insert them rather than update
                    // them.
                    tableLayout2.addView(tr1);
                    i++;
                    Name.setText("");
                    Qty.setText("");

                    clear.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            View parent = (View) v.getParent();

                            ViewGroup table = (ViewGroup) parent.getParent();

                            // Removes the row from tableLayout2 only; nothing has been stored for
                            // it yet.
                            table.removeView(parent);
                        }
                    });
                }
                else {
                    Toast.makeText(this, "Enter Valid Quantity", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Needs a client name and address, and at least one line in either table. Stored lines are
     * updated, new lines added, and the order's status goes back to "0" (not sent).
     */
    public void saveData() {
        From = from.getText().toString();
        Date = date.getText().toString();

        if (!from.getText().toString().equals("") && !address.getText().toString().equals("")) {

            // Child 0 of tableLayout is the header row.
            if (tableLayout.getChildCount() <= 1 && tableLayout2.getChildCount() == 0) {
                Toast.makeText(getApplicationContext(), "Please fill all reqiured field!!", Toast.LENGTH_SHORT).show();
            } else {

                OrderPadModel top_modal = new OrderPadModel();
                top_modal.setId(id);
                top_modal.setDate(Date);
                top_modal.setTitle_client(From);
                top_modal.setBill_no(billno);
                top_modal.setPan(pan.getText().toString());
                top_modal.setAddress(address.getText().toString());
                top_modal.setTransporter(Transporter);
                top_modal.setUserId(userId);
                top_modal.setStatus(status);
                top_modal.setRemarks(remarks.getText().toString());
                top_modal.setPayment(payment.getText().toString());

                // Lines are written only when the header update changes at least one row;
                // otherwise nothing else is saved and the screen stays open with no message.
                if (db.updateOrderPad(top_modal) > 0) {

                    // Starts at 1 to skip the header row. Each stored line is rewritten under its
                    // own detail id, with the billed value carried in the row tag.
                    for (int i = 1; i < tableLayout.getChildCount(); i++) {

                        tr = (TableRow) tableLayout.getChildAt(i);

                        name = (TextView) tr.getChildAt(0);
                        qty = (TextView) tr.getChildAt(1);
                        Category = (TextView) tr.getChildAt(2);

                        OrderPadDetailModel tableRow_modal = new OrderPadDetailModel();
                        tableRow_modal.setId(String.valueOf(name.getId()));
                        tableRow_modal.setDate(Date);
                        tableRow_modal.setBill_no(billno);
                        tableRow_modal.setItemName(name.getText().toString());
                        tableRow_modal.setItemQty(qty.getText().toString());
                        tableRow_modal.setUserId(userId);
                        tableRow_modal.setCategory(Category.getText().toString());
                        tableRow_modal.setBilled((String) tr.getTag());

                        db.updateOrderPadDetail(tableRow_modal);

                    }

                    // Each new line draws its id just before its insert, so consecutive lines get
                    // consecutive ids. A result of -1 shows a toast and the loop goes on with the
                    // next line.
                    for (int i = 0; i < tableLayout2.getChildCount(); i++) {
                        tr1 = (TableRow) tableLayout2.getChildAt(i);
                        getNewOderDetailId();

                        nameadd = (TextView) tr1.getChildAt(0);
                        qtyadd = (TextView) tr1.getChildAt(1);
                        categoryadd = (TextView) tr1.getChildAt(2);

                        OrderPadDetailModel tableRow_modal = new OrderPadDetailModel();
                        tableRow_modal.setId(String.valueOf(id_detail));
                        tableRow_modal.setDate(Date);
                        tableRow_modal.setBill_no(billno);
                        tableRow_modal.setItemName(nameadd.getText().toString());
                        tableRow_modal.setItemQty(qtyadd.getText().toString());
                        tableRow_modal.setUserId(userId);
                        tableRow_modal.setCategory(categoryadd.getText().toString());
                        tableRow_modal.setBilled("na");

                        long res = db.addOrderPadDetail(tableRow_modal);
                        if (res == -1) {
                            Toast.makeText(getApplicationContext(), "row already exists", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs after all lines are written and sets status "0" whatever value the
                    // header update just stored.
                    db.updateOrderPadStatus(billno,userId,"0");
                    Toast.makeText(getApplicationContext(), "Order updated!!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please fill all reqiured field!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as Back and leaves without saving. Stored lines deleted with the
        // cancel icon are already gone from the database.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes the first column of the last cursor row plus one, or 1 when the cursor is empty, and
     * closes the cursor in every case; for example, "41" gives 42.
     */
    public int getNewOderDetailId() {
        id_detail = 0;
        Cursor cursor = db.getOrderPadDetailId();
        try {
            if (cursor.moveToLast()) {
                id_detail = Integer.parseInt(cursor.getString(0)) + 1;
            } else {
                id_detail = 1;
            }
        } finally {
            cursor.close();
        }
        return id_detail;
    }
}
