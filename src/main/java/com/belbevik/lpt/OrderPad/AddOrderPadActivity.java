/*
 * Collects a new order, saves it, and closes. A header with client, PAN, address, transporter,
 * payment deadline and remarks goes to the order table, and one detail row per product line goes
 * to the detail table. getData refills the product suggestions whenever the category radio
 * changes, and addRow accepts only an exact suggestion. Each accepted line is appended to
 * tableLayout, which is the only place lines are kept until saveData reads them back. saveData
 * shares the row layout that addRow builds, and it draws a new order id, a bill number and a
 * detail id per line just before writing.
 */
package com.belbevik.lpt.OrderPad;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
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
import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.MiscellaneousClasses.OrderPadItemModel;
import com.belbevik.lpt.R;
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.ViewPagerActivity.CustomerMCRModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Form for a new order pad: the Stock.AddStockActivity form plus a transporter, one of the user's
 * stockists, and a payment deadline. Lines are stored with billed "na".
 */
public class AddOrderPadActivity extends AppCompatActivity {

    TableLayout tableLayout;
    TableRow tr;
    ImageButton addtablerow;
    TextView name;
    TextView qty;
    TextView Category;
    AutoCompleteTextView from;
    EditText pan;
    EditText address;
    EditText payment;
    EditText remarks;
    Spinner transporter;
    TextView date;
    RadioGroup radioGroup;
    RadioButton cattle;
    RadioButton poultry;
    RadioButton basic;
    RadioButton vet;
    RelativeLayout mainContent;
    AutoCompleteTextView Name;
    EditText Qty;
    Button add;
    /**
     * Counter used as the view id of each row's remove icon; it only grows, so ids stay distinct
     * within this screen.
     */
    int i = 0;
    /**
     * Product suggestions for the current category, as "name-pack" strings; addRow and
     * hideKeyboard match typed text against it exactly.
     */
    ArrayList<String> orderItem = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;
    private ArrayAdapter<String> adapter;
    private DatabaseHandler db;
    private SharedPreferences sp;
    private int idd, id_detail;
    private String userId;
    private String todayDate;
    /**
     * Stays "" until the spinner reports a selection, and saveData stores whatever it holds.
     */
    private String Transporter = "";
    private String category;
    private DateClass today;
    private DateInfoModelClass todayComplete;
    LinearLayout linearDate, linearCategory, dismissalLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order_pad);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add Orderpad");

        mainContent = findViewById(R.id.mainContent_addOrder);

        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        db = DatabaseHandler.getInstance(getApplicationContext());
        userId = sp.getString("id", String.valueOf(sp));

        tableLayout = findViewById(R.id.table);
        addtablerow = findViewById(R.id.btn_add);
        Name = findViewById(R.id.autoText);
        Qty = findViewById(R.id.qtyEdit);
        from = findViewById(R.id.name_client);
        pan = findViewById(R.id.pan_no);
        address = findViewById(R.id.address_orderpad);
        transporter = findViewById(R.id.transporter_orderpad);
        payment = findViewById(R.id.payment_deadline);
        remarks = findViewById(R.id.remarks);
        date = findViewById(R.id.date);

        radioGroup = findViewById(R.id.radioGroup);
        cattle = findViewById(R.id.radioButton_Cattle);
        poultry = findViewById(R.id.radioButton_Poultry);
        vet = findViewById(R.id.radioButton_Vete);
        basic = findViewById(R.id.radioButton_Basicc);

        linearDate = findViewById(R.id.linearDate);
        linearCategory = findViewById(R.id.linearCategory);
        dismissalLayout = findViewById(R.id.layout);

        // todayDate is built as year-MM-DD with zero-padded month and day; for example, month 3
        // and day 7 of year 2080 give "2080-03-07".
        today = new DateClass();
        todayComplete = today.getCurrentDate();
        String daymonth;
        String month;
        if (todayComplete.getMonth() < 10) {
            month = "0" + todayComplete.getMonth();
        } else {
            month = String.valueOf(todayComplete.getMonth());
        }
        if (todayComplete.getDay() < 10) {
            daymonth = "0" + todayComplete.getDay();
        } else {
            daymonth = String.valueOf(todayComplete.getDay());
        }
        todayDate = todayComplete.getYear() + "-" + month + "-" + daymonth;
        date.setText(todayDate);

        add = findViewById(R.id.button_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });

        addtablerow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addRow();
            }
        });

        // The transporter is one of the user's stockists, the names AddRetailer selects from.
        List<String> stockists = new ArrayList<>();
        // Each stockist name is shown in the spinner in the order the database returns them.
        for (ConsumerMCRModel v : db.getallMCRStockistList(userId)) {
            stockists.add(v.getName());
        }
        transporter.setAdapter(new ArrayAdapter<>(this, R.layout.orderitem, stockists));
        transporter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item view is cast to TextView because R.layout.orderitem is the row layout
                // given to this ArrayAdapter.
                TextView s = (TextView) view;
                Transporter = s.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The Cattle button is checked before the listener is attached, so this does not trigger
        // getData. category is set to match it by hand, and the product list is loaded by the
        // explicit getData call below.
        cattle.setChecked(true);
        category = "SPARKLE";
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each radio button maps to a product type: Poultry to INVISION, Cattle to
                // SPARKLE, Vete to VET, Basicc to BASIC. Each branch reloads the suggestions for
                // the new type.
                if (checkedId == R.id.radioButton_Poultry) {
                    category = "INVISION";
                    getData();
                } else if (checkedId == R.id.radioButton_Cattle) {
                    category = "SPARKLE";
                    getData();
                } else if (checkedId == R.id.radioButton_Vete) {
                    category = "VET";
                    getData();
                } else if (checkedId == R.id.radioButton_Basicc) {
                    category = "BASIC";
                    getData();
                }
            }
        });
        getData();

        // Taps on the background and on the date, category and outer layouts close the keyboard
        // and drop any product text that is not a known suggestion.
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

        linearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
            }
        });

        linearCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
            }
        });

        dismissalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
            }
        });
    }

    /**
     * Clears the product field unless its text exactly equals one suggestion, so a partly typed
     * name never stays behind once the keyboard is dismissed.
     */
    public void hideKeyboard(View view) {
        if (!orderItem.contains(Name.getText().toString())) {
            Name.setText("");
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Rebuilds both suggestion lists on each category change. The product list depends on
     * category; the client list does not, but it is rebuilt here too.
     */
    public void getData() {
        orderItem.clear();
        for (OrderPadItemModel v : db.getOrderPadItems(category)) {
            // The joined text is what addRow later writes into the row; for example, name "X" and
            // pack "1L" become "X-1L".
            orderItem.add(v.getName() + "-" + v.getPack());
        }
        adapter = new ArrayAdapter<>(this, R.layout.orderitem, orderItem);
        Name.setAdapter(adapter);
        Name.setThreshold(1);
        // The dimension comes back in pixels and is divided by screen density; for example, 42 px
        // at density 3.0 gives 14.
        Name.setTextSize((int) getResources().getDimension(R.dimen.med_name_text_size) / getResources().getDisplayMetrics().density);

        ArrayList<String> clientNames = new ArrayList<>();
        List<CustomerMCRModel> customerListofMCR = db.getallMCRCustomerList(userId);
        List<ConsumerMCRModel> consumerListofMCR = db.getallMCRConsumerList(userId);
        List<ConsumerMCRModel> stockistListofMCR = db.getallMCRStockistList(userId);
        // Client names are appended as customers, then consumers, then stockists, and duplicates
        // are kept.
        for (CustomerMCRModel v : customerListofMCR) {
            clientNames.add(v.getName());
        }
        for (ConsumerMCRModel v : consumerListofMCR) {
            clientNames.add(v.getName());
        }
        for (ConsumerMCRModel v : stockistListofMCR) {
            clientNames.add(v.getName());
        }
        listAdapter = new ArrayAdapter<>(this, R.layout.orderitem, clientNames);
        from.setAdapter(listAdapter);
        from.setThreshold(1);
        from.setTextSize((int) getResources().getDimension(R.dimen.med_name_text_size) / getResources().getDisplayMetrics().density);
    }

    public void addRow() {
        // Shows the toast for any text that is not an exact suggestion, an empty field included;
        // the next check then skips adding.
        if (!orderItem.contains(Name.getText().toString())) {
            Toast.makeText(AddOrderPadActivity.this, "No Product found", Toast.LENGTH_SHORT).show();
        }
        if (!Name.getText().toString().equals("") && orderItem.contains(Name.getText().toString()) && !Qty.getText().toString().equals("")) {
            // A quantity of zero is refused with a toast; the fields are kept so the user can
            // correct it.
            if (Integer.parseInt(Qty.getText().toString()) != 0) {
                tr = new TableRow(getApplicationContext());
                tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                name = new TextView(getApplicationContext());
                name.setPadding(20, 6, 6, 6);
                name.setText(Name.getText().toString());
                name.setTextColor(Color.BLACK);
                name.setWidth((int) (getResources().getDimension(R.dimen.med_name_width) / getResources().getDisplayMetrics().density));
                name.setTextSize((int) getResources().getDimension(R.dimen.med_name_text_size) / getResources().getDisplayMetrics().density);
                TableRow.LayoutParams p1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                name.setLayoutParams(p1);

                qty = new TextView(getApplicationContext());
                qty.setPadding(6, 6, 6, 6);
                qty.setTextSize((int) (getResources().getDimension(R.dimen.med_qty_text_size) / getResources().getDisplayMetrics().density));
                qty.setWidth((int) (getResources().getDimension(R.dimen.med_qty_width) / getResources().getDisplayMetrics().density));
                qty.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                qty.setText(Qty.getText().toString());
                qty.setTextColor(Color.BLACK);
                TableRow.LayoutParams p2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                qty.setLayoutParams(p2);

                Category = new TextView(getApplicationContext());
                Category.setPadding(6, 6, 6, 6);
                Category.setTextSize((int) (getResources().getDimension(R.dimen.med_category_text_size) / getResources().getDisplayMetrics().density));
                Category.setWidth((int) (getResources().getDimension(R.dimen.med_category_width) / getResources().getDisplayMetrics().density));
                // The category column takes the radio selection at the time of adding, so lines
                // from several categories can share one order.
                Category.setText(category);
                Category.setTextColor(Color.BLACK);
                TableRow.LayoutParams p3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                Category.setLayoutParams(p3);

                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setImageResource(R.drawable.ic_cancel);
                imageView.setId(i);
                imageView.setPadding(6, 6, 6, 6);

                // saveData reads children 0, 1 and 2 of each row as name, quantity and category,
                // so this order must be kept.
                tr.addView(name);
                tr.addView(qty);
                tr.addView(Category);
                tr.addView(imageView);
                tableLayout.addView(tr);
                // The entry fields are cleared only after the row is in the table.
                i++;
                Name.setText("");
                Qty.setText("");
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The icon's parent is the row and the row's parent is the table, so this
                        // removes only that line from the screen.
                        View tablerow = (View) view.getParent();
                        ViewGroup container = ((ViewGroup) tablerow.getParent());
                        container.removeView(tablerow);
                    }
                });
            } else
                Toast.makeText(this, "Enter Valid Quantity", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveData() {
        // Called for its side effect of setting idd; it runs before validation, so an id is drawn
        // even if nothing is saved.
        getNewId();
        String bill_no = getBillId();
        String From = from.getText().toString();
        String Date = date.getText().toString();

        if (!from.getText().toString().equals("") && !address.getText().toString().equals("")) {
            // Every child of tableLayout is treated as an item row by the loop below, so an empty
            // table means no lines were added.
            if (tableLayout.getChildCount() == 0) {
                Toast.makeText(getApplicationContext(), "Please fill all reqiured field!!", Toast.LENGTH_SHORT).show();
            } else {
                OrderPadModel orderPadModel = new OrderPadModel();
                orderPadModel.setId(String.valueOf(idd));
                orderPadModel.setDate(Date);
                orderPadModel.setTitle_client(From);
                orderPadModel.setBill_no(bill_no);
                orderPadModel.setPan(pan.getText().toString());
                orderPadModel.setAddress(address.getText().toString());
                orderPadModel.setTransporter(Transporter);
                orderPadModel.setUserId(userId);
                // A new order starts with status "0".
                orderPadModel.setStatus(String.valueOf(0));
                orderPadModel.setRemarks(remarks.getText().toString());
                orderPadModel.setPayment(payment.getText().toString());
                db.addOrderPad(orderPadModel);

                // The order header is written first; each line then gets a fresh detail id. Since
                // each line is inserted before the next id is read, ids follow one another; for
                // example, last stored 41 gives 42, 43 and so on.
                for (int i = 0; i < tableLayout.getChildCount(); i++) {
                    // Each row is name, quantity, category and the remove icon, as addRow builds it.
                    tr = (TableRow) tableLayout.getChildAt(i);
                    getNewOderDetailId();
                    name = (TextView) tr.getChildAt(0);
                    qty = (TextView) tr.getChildAt(1);
                    Category = (TextView) tr.getChildAt(2);
                    OrderPadDetailModel detail = new OrderPadDetailModel();
                    detail.setId(String.valueOf(id_detail));
                    detail.setDate(Date);
                    detail.setBill_no(bill_no);
                    detail.setItemName(name.getText().toString());
                    detail.setItemQty(qty.getText().toString());
                    detail.setUserId(userId);
                    detail.setCategory(Category.getText().toString());
                    detail.setBilled("na");
                    db.addOrderPadDetail(detail);
                }
                Toast.makeText(getApplicationContext(), "Order saved!!", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else
            Toast.makeText(getApplicationContext(), "Please fill all reqiured field!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes the first column of the cursor's last row plus one, or 1 when the cursor is empty; for
     * example, "7" gives 8. The cursor is closed in every case.
     */
    public int getNewId() {
        idd = 0;
        Cursor cursor = db.getOrderPadId();
        try {
            if (cursor.moveToLast()) {
                idd = Integer.parseInt(cursor.getString(0)) + 1;
            } else {
                idd = 1;
            }
        } finally {
            cursor.close();
        }
        Log.d("asd", "" + idd);
        return idd;
    }

    /**
     * Bill number is the local time as 14 digits (yyyyMMddHHmmss) followed by the user id.
     */
    public String getBillId() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date()) + userId;
    }

    /**
     * Same scheme as getNewId, applied to the detail table and stored in id_detail.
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
