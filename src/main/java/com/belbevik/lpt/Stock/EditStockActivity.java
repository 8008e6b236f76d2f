/*
 * Lets the user edit an existing stock sales record. The header fields come from the launching
 * Intent, and the saved detail rows come from the database. onCreate reads userId first. setupData
 * then fills the header and draws one table row per stored detail, and getData fills the item and
 * party suggestion lists for the selected category. Rowadd appends checked new rows to a second
 * table. saveData updates the header, writes back the first table's rows, inserts the second
 * table's rows with fresh ids and closes the screen. Removing a stored row deletes it from the
 * database at once, while removing a new row only drops it from the screen.
 */
package com.belbevik.lpt.Stock;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.DateConverter;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.MiscellaneousClasses.OrderPadItemModel;
import com.belbevik.lpt.R;
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.ViewPagerActivity.CustomerMCRModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Table rows are built in code, not inflated. The fields tr, name, qty and Category and their add
 * twins are reused as scratch references by setupData, Rowadd and saveData, so they only point at
 * the last row touched.
 */
public class EditStockActivity extends AppCompatActivity {

    private DateClass today;
    private int lastday;

    RelativeLayout mainContent;
    TextView date, qty, name, Category, nameadd, qtyadd, categoryadd;
    AutoCompleteTextView from, Name;
    LinearLayout linearDate, linearCategory, dismissalLayout;
    EditText pan, address, Qty, remarks;
    TableLayout tableLayout, tableLayout2;
    RadioGroup radioGroup;
    RadioButton Cattle, Poultry, Vet, Basic;
    Button add;

    private DatabaseHandler db;

    ImageButton addtablerow;
    /**
     * Counts rows added in this session. Rowadd uses it as the view id of each new row's cells and
     * increments it after each add, so the third added row gets id 2.
     */
    int i = 0;
    TableRow tr, tr1;
    private String Date, From, Pan_no, billno;
    private ImageView clear;
    private NumberPicker np3;
    private DateInfoModelClass todayComplete;

    private ArrayAdapter adapter;
    private ArrayAdapter listAdapter;
    ArrayList<String> orderItem = new ArrayList<String>();

    /**
     * Category name that filters the order pad items and is stamped on new rows. It starts as
     * SPARKLE to match the Cattle button checked in onCreate.
     */
    private String category;

    private String status;

    /**
     * Header record id from the Intent, passed unchanged into the StockModel on save.
     */
    private String id;

    /**
     * Holds the last value computed by getNewOderDetailId. saveData reads this field rather than
     * the method's return value.
     */
    private int id_detail;

    private String StockDetailId;

    String Year,Month,Day;

    DateConverter dateConverter;
    private ArrayList<String> days;

    String[] dayArray;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_stock);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Stock Sales Record");

        mainContent = findViewById(R.id.mainContent_editOrder);
        db = DatabaseHandler.getInstance(getApplicationContext());

        today = new DateClass();
        todayComplete = today.getCurrentDate();
        dateConverter = new DateConverter();
        days = new ArrayList<>();
        // Year, Month and Day hold today's date as text at launch, with Month as a name rather
        // than a number.
        Year = String.valueOf(todayComplete.getYear());
        Month = todayComplete.getMonthName();
        Day = String.valueOf(todayComplete.getDay());

        tableLayout = findViewById(R.id.table);
        tableLayout2 = findViewById(R.id.table_edit2);
        addtablerow = findViewById(R.id.btn_add_edit);
        linearDate = findViewById(R.id.linearDate_edit);
        linearCategory = findViewById(R.id.linearCategory_edit);
        dismissalLayout = findViewById(R.id.layout);

        from = findViewById(R.id.name_client_edit);
        pan = findViewById(R.id.pan_no_edit);
        address = findViewById(R.id.address_Stock_edit);
        remarks = findViewById(R.id.remarks_edit);
        date = findViewById(R.id.date_edit);

        radioGroup = findViewById(R.id.radioGroup_edit);
        Cattle = findViewById(R.id.radioButton_Cattle_edit);
        Poultry = findViewById(R.id.radioButton_Poultry_edit);
        Vet = findViewById(R.id.radioButton_Vete_edit);
        Basic = findViewById(R.id.radioButton_Basicc_edit);

        // userId must be read before setupData and getData, because both pass it to database
        // queries.
        userId =  getIntent().getStringExtra("userId");

        Name = findViewById(R.id.autoText_edit);
        Qty = findViewById(R.id.qtyEdit_edit);
        add = findViewById(R.id.button_add_edit);

        // setupData runs before any listener is attached, so filling the fields here triggers none
        // of the handlers below.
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

        // The Cattle button is checked before the listener is attached, so no callback fires.
        // getData further down loads the SPARKLE list explicitly.
        Cattle.setChecked(true);
        category = "SPARKLE";
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                // Each branch maps a button to its category name (Poultry to INVISION, Cattle to
                // SPARKLE, Vet to VET, Basic to BASIC) and reloads the item suggestions. An id
                // that matches none of them leaves category unchanged.
                if (selectedId == R.id.radioButton_Poultry_edit) {
                    Poultry.setChecked(true);
                    Cattle.setChecked(false);
                    Vet.setChecked(false);
                    Basic.setChecked(false);
                    category = "INVISION";
                    getData();
                } else if (selectedId == R.id.radioButton_Cattle_edit) {
                    Poultry.setChecked(false);
                    Cattle.setChecked(true);
                    Vet.setChecked(false);
                    Basic.setChecked(false);
                    category = "SPARKLE";
                    getData();
                }else if (selectedId == R.id.radioButton_Vete_edit) {
                    Poultry.setChecked(false);
                    Cattle.setChecked(false);
                    Vet.setChecked(true);
                    Basic.setChecked(false);
                    category = "VET";
                    getData();
                }else if (selectedId == R.id.radioButton_Basicc_edit) {
                    Poultry.setChecked(false);
                    Cattle.setChecked(false);
                    Vet.setChecked(false);
                    Basic.setChecked(true);
                    category = "BASIC";
                    getData();
                }
            }
        });

        getData();

        // Taps on these containers hide the soft keyboard. They also clear an item name that is
        // not an exact suggestion.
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
     * Clears the item field unless its text equals a whole suggestion entry, so a half-typed
     * prefix is wiped but a picked entry survives. It then hides the soft keyboard for the window
     * that v belongs to.
     */
    public void hideKeyboard(View v) {
        if(!orderItem.contains(Name.getText().toString())){
            Name.setText("");
        }
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Rebuilds both suggestion adapters from the database on every call, so a category change
     * replaces the item list. The party list does not depend on category but is rebuilt as well.
     */
    public void getData() {
        orderItem.clear();
        List<OrderPadItemModel> orderPadItemModel = db.getOrderPadItems(category);
        for (OrderPadItemModel cn : orderPadItemModel) {
            // Entries take the form name-pack, so name Foo with pack 1kg gives Foo-1kg. Rowadd and
            // hideKeyboard accept only text equal to one of these entries.
            orderItem.add(cn.getName() + "-" + cn.getPack());
        }

        adapter = new ArrayAdapter<>(this, R.layout.orderitem, orderItem);
        Name.setAdapter(adapter);
        // A threshold of 1 shows suggestions after the first typed character.
        Name.setThreshold(1);
        // getDimension returns pixels, and dividing by density turns that back into
        // density-independent units for setTextSize. For example, 32 px on a density of 2.0 gives
        // 16.
        Name.setTextSize((int) getResources().getDimension(R.dimen.med_name_text_size) / getResources().getDisplayMetrics().density);

        ArrayList<String> arrayList = new ArrayList<>();
        // Names from the customer, consumer and stockist lists are merged in that order into one
        // list. A name present in several lists appears once per list.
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
     * Fills the header from the Intent extras and keeps bill_no, status and id in fields for
     * saveData. bill_no and userId then select the stored detail rows, which are drawn into the
     * first table.
     */
    public void setupData() {
        id = getIntent().getStringExtra("id");
        from.setText(getIntent().getStringExtra("title"));
        date.setText(getIntent().getStringExtra("date"));
        pan.setText(getIntent().getStringExtra("pan"));
        billno =  getIntent().getStringExtra("bill_no");
        address.setText(getIntent().getStringExtra("address"));
        status =  getIntent().getStringExtra("status");
        remarks.setText(getIntent().getStringExtra("remarks"));

        List<StockDetailModel> stockDetailByChallanNo = db.getStockDetail(billno,userId);

        Log.d("res", String.valueOf(stockDetailByChallanNo));

        // This loop index shadows the field i, so the counter for added rows is not changed here.
        for (int i = 0; i < stockDetailByChallanNo.size(); i++) {

            StockDetailModel sdm = stockDetailByChallanNo.get(i);

            tr = new TableRow(getApplicationContext());
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            name = new TextView(getApplicationContext());
            name.setPadding(20, 6, 6, 6);
            // Widths use the same pixel-to-density division as the text sizes.
            name.setWidth((int) (getResources().getDimension(R.dimen.med_name_width) / getResources().getDisplayMetrics().density));
            name.setTextSize((int) getResources().getDimension(R.dimen.med_name_text_size) / getResources().getDisplayMetrics().density);
            // The view id carries the stock detail id of this row
            name.setId(Integer.parseInt(sdm.getId()));
            name.setTextColor(Color.BLACK);

            name.setText(sdm.getItemName());
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            name.setLayoutParams(layoutParams);

            qty = new TextView(getApplicationContext());
            qty.setPadding(6, 6, 6, 6);
            qty.setTextColor(Color.BLACK);
            qty.setTextSize((int) (getResources().getDimension(R.dimen.med_qty_text_size) / getResources().getDisplayMetrics().density));
            qty.setWidth((int) (getResources().getDimension(R.dimen.med_qty_width) / getResources().getDisplayMetrics().density));
            qty.setText(sdm.getItemQty());
            qty.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            qty.setLayoutParams(layoutParams2);

            Category = new TextView(getApplicationContext());
            Category.setPadding(6, 6, 6, 6);
            Category.setTextColor(Color.BLACK);
            Category.setTextSize((int) (getResources().getDimension(R.dimen.med_category_text_size) / getResources().getDisplayMetrics().density));
            Category.setWidth((int) (getResources().getDimension(R.dimen.med_category_width) / getResources().getDisplayMetrics().density));
            Category.setText(sdm.getCategory());
            TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            Category.setLayoutParams(layoutParams1);

            clear = new ImageView(getApplicationContext());
            clear.setImageResource(R.drawable.ic_cancel);
            // The delete button's id is the loop index, so the third stored row gets 2. The
            // handler below does not read it.
            clear.setId(i);
            clear.setPadding(6, 6, 6, 6);

            tr.addView(name);
            tr.addView(qty);
            tr.addView(Category);
            tr.addView(clear);

            tableLayout.addView(tr);

            // Removing a stored row deletes its database record at once, keyed by the first cell's
            // id together with billno and userId. This happens before the user saves, and leaving
            // the screen afterwards does not bring the record back.
            clear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    View parent = (View) v.getParent();

                    ViewGroup table = (ViewGroup) parent.getParent();

                    ViewGroup tr = (ViewGroup) parent;

                    TextView textView1 = (TextView) tr.getChildAt(0);
                    // The row leaves both the screen and the database only when its first child is
                    // a TextView, which is how the rows above are built.
                    if(tr.getChildAt(0) instanceof TextView) {
                        db.deleteStockDeatilId(String.valueOf(tr.getChildAt(0).getId()), billno,userId);
                        table.removeView(parent);
                    }
                }
            });
        }
    }

    /**
     * Adds a row to the second table only when the item text equals a suggestion entry and the
     * quantity is neither empty nor zero. An empty or unmatched item or an empty quantity returns
     * silently, while a zero quantity shows a toast.
     */
    public void Rowadd() {
        if (!Name.getText().toString().equals("") && orderItem.contains(Name.getText().toString())) {
            if (!Qty.getText().toString().equals("")) {
                // The check compares the parsed value, so 007 passes as 7 while the row keeps the
                // text 007.
                if(Integer.parseInt(Qty.getText().toString()) != 0) {
                    tr1 = new TableRow(getApplicationContext());
                    tr1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                    nameadd = new TextView(getApplicationContext());
                    nameadd.setPadding(20, 6, 6, 6);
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
                    // New rows carry the category selected when they were added, even if the user
                    // switches category later.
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

                    tableLayout2.addView(tr1);
                    // The counter moves on so the next row's views get the next id, and clearing
                    // both inputs readies them for the next item.
                    i++;
                    Name.setText("");
                    Qty.setText("");

                    // New rows exist only on screen until saved, so removing one needs no database
                    // call.
                    clear.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            View parent = (View) v.getParent();

                            ViewGroup table = (ViewGroup) parent.getParent();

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
     * Needs a party name, an address and at least one row in either table. If the header update
     * succeeds, it writes back the first table's rows, inserts the second table's rows, sets the
     * record status to 0 and finishes.
     */
    public void saveData() {
        From = from.getText().toString();
        Pan_no = pan.getText().toString();
        String remark = remarks.getText().toString();
        String Address = address.getText().toString();
        Date = date.getText().toString();

        if (!from.getText().toString().equals("") && !address.getText().toString().equals("")) {

            // This message needs both tables to be empty, so a single row in either one lets the
            // save go ahead.
            if (tableLayout.getChildCount() == 0 && tableLayout2.getChildCount() == 0) {
                Toast.makeText(getApplicationContext(), "Please fill all reqiured field!!", Toast.LENGTH_SHORT).show();
            } else {

                StockModel top_modal = new StockModel(id, Date, From, billno, Pan_no, Address, "", userId, status,remark);

                // If the header update reports no affected rows, nothing else is written, no
                // message is shown and the screen stays open.
                if (db.updateStock(top_modal) > 0) {

                    // The loop starts at index 1, so the first child of the stored-rows table is
                    // not passed to updateStockDetail.
                    for (int i = 1; i < tableLayout.getChildCount(); i++) {

                        tr = (TableRow) tableLayout.getChildAt(i);

                        name = (TextView) tr.getChildAt(0);
                        qty = (TextView) tr.getChildAt(1);
                        Category = (TextView) tr.getChildAt(2);

                        // The first cell's view id, set in setupData from the stored detail id,
                        // picks the record to update.
                        StockDetailId = String.valueOf(name.getId());

                        String Name = name.getText().toString();
                        String Qty = qty.getText().toString();
                        String Cat = Category.getText().toString();

                        // The item id is looked up by the displayed item text, which is in
                        // name-pack form for rows added through Rowadd.
                        StockDetailModel tableRow_modal = new StockDetailModel(StockDetailId, Date,billno, Name,db.getOrderPadItemId(Name), Qty, userId, Cat);

                        db.updateStockDetail(tableRow_modal);

                    }

                    for (int i = 0; i < tableLayout2.getChildCount(); i++) {
                        tr1 = (TableRow) tableLayout2.getChildAt(i);
                        // Called for its side effect: it sets id_detail, which the model below
                        // reads, giving one new id per row.
                        getNewOderDetailId();

                        nameadd = (TextView) tr1.getChildAt(0);
                        qtyadd = (TextView) tr1.getChildAt(1);
                        categoryadd = (TextView) tr1.getChildAt(2);

                        String Name = nameadd.getText().toString();
                        String Qty = qtyadd.getText().toString();
                        String Cat = categoryadd.getText().toString();

                        StockDetailModel tableRow_modal = new StockDetailModel(String.valueOf(id_detail), Date,billno, Name,db.getOrderPadItemId(Name), Qty, userId, Cat);

                        long res = db.addStockDetail(tableRow_modal);
                        // A result of -1 only shows a message. The loop goes on with the remaining
                        // rows and the save still completes.
                        if (res == -1) {
                            Toast.makeText(getApplicationContext(), "row already exists", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The status is set to 0 only after all details are written, and finish closes
                    // the screen only on this path.
                    db.updateStockStatus(billno,userId,"0");
                    Toast.makeText(getApplicationContext(), "Stock record updated!!", Toast.LENGTH_SHORT).show();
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

    /**
     * The toolbar home arrow behaves like the back key, and the super call's result is still
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the first column of the cursor's last row as a number and adds one, so a last value of
     * 41 gives 42. An empty cursor gives 1. The cursor is closed even if parsing throws, and the
     * result is also stored in id_detail.
     */
    public int getNewOderDetailId() {
        id_detail = 0;
        Cursor cursor = db.getStockDetailId();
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

    /**
     * Maps the twelve month names, Baisakh to 01 through Chaitra to 12, onto two-digit strings.
     * Any other spelling or case returns null, and a null argument throws in the switch.
     */
    public String getMonths(String month) {
        String months = null;
        switch (month) {
            case "Baisakh":
                months = "01";
                break;
            case "Jestha":
                months = "02";
                break;
            case "Ashar":
                months = "03";
                break;
            case "Shrawan":
                months = "04";
                break;
            case "Bhadra":
                months = "05";
                break;
            case "Ashoj":
                months = "06";
                break;
            case "Kartik":
                months = "07";
                break;
            case "Mangsir":
                months = "08";
                break;
            case "Poush":
                months = "09";
                break;
            case "Magh":
                months = "10";
                break;
            case "Falgun":
                months = "11";
                break;
            case "Chaitra":
                months = "12";
                break;
        }
        return months;
    }


}
