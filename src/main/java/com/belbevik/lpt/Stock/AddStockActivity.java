/*
 * Builds a screen for entering one stock sales record: a client, PAN, address, remarks and today's
 * date, plus a table of product and quantity rows, which it saves to the local database. onCreate
 * wires the views, defaults the category to SPARKLE and calls getData. getData loads two
 * suggestion lists: products of the current category into orderItem, and client names. addRow
 * accepts only a product text that exactly matches an orderItem entry and a nonzero quantity, then
 * appends a row. saveData turns the header fields into a stock record and each table row into a
 * stock detail record that shares one bill number.
 */
package com.belbevik.lpt.Stock;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity holding the form state in fields that the click listeners, getData, addRow and saveData
 * all read and overwrite.
 */
public class AddStockActivity extends AppCompatActivity {

    TableLayout tableLayout;
    /**
     * Reused scratch references: addRow points them at the newest row's views, and saveData
     * repoints them at each existing row while saving.
     */
    TableRow tr;
    ImageButton addtablerow;
    TextView name;
    TextView qty;
    TextView Category;
    AutoCompleteTextView from;
    EditText pan;
    EditText address;
    EditText remarks;
    TextView date;
    RadioGroup radioGroup;
    RadioButton cattle;
    RadioButton poultry;
    RadioButton basic;
    RadioButton vet;
    RelativeLayout mainContent;
    AutoCompleteTextView Name;
    EditText Qty;
    /**
     * Counter used only as the id of each row's cancel image; it is never decreased, so ids stay
     * distinct after rows are removed.
     */
    int i = 0;
    /**
     * Product entries in "name-pack" form for the selected category; addRow and hideKeyboard treat
     * this as the list of allowed product texts.
     */
    ArrayList<String> orderItem = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;
    private ArrayAdapter<String> adapter;
    private DatabaseHandler db;
    private SharedPreferences sp;
    /**
     * Zero-padded day, month name and year of today, worked out in onCreate.
     */
    String Day, Month, Year;
    /**
     * idd and id_detail receive the next free ids from getNewId and getNewOderDetailId; saveData
     * reads them right after those calls.
     */
    private int idd, bill_no, id_detail, lastday;
    private String userId;
    private ArrayList<String> days;
    private NumberPicker np3;
    DateConverter dateConverter;
    private String Payment;
    private String todayDate;
    private String From, Pan_no, Date;
    private String category;
    private DateClass today;
    private DateInfoModelClass todayComplete;
    LinearLayout linearDate, linearCategory, dismissalLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stock);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add Stock Sales Record");

        mainContent = findViewById(R.id.mainContent_addStock);

        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        db = DatabaseHandler.getInstance(getApplicationContext());
        // The user id is read from the "login" preferences and later tags every record, client
        // lookup and bill number.
        userId = sp.getString("id", String.valueOf(sp));
        today = new DateClass();
        todayComplete = today.getCurrentDate();
        dateConverter = new DateConverter();
        days = new ArrayList<>();
        Year = String.valueOf(todayComplete.getYear());
        Month = todayComplete.getMonthName();
        // Days below 10 get a leading zero, so day 7 becomes "07".
        if (todayComplete.getDay() < 10) {
            Day = "0" + todayComplete.getDay();
        } else {
            Day = String.valueOf(todayComplete.getDay());
        }

        tableLayout = findViewById(R.id.table);
        addtablerow = findViewById(R.id.btn_add);
        Name = findViewById(R.id.autoText);
        Qty = findViewById(R.id.qtyEdit);
        from = findViewById(R.id.name_client);
        pan = findViewById(R.id.pan_no);
        address = findViewById(R.id.address_Stock);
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

        // Builds today's date as yyyy-MM-dd with a two-digit month and day, e.g. month 3 and day 7
        // give "-03-07" after the year; saveData stores this text as the record date.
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

        // The default button is checked before the listener below is attached, so the listener
        // does not fire; category is set by hand and getData is called explicitly at the end to
        // match.
        cattle.setChecked(true);
        category = "SPARKLE";
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radioButton_Poultry) {
                    poultry.setChecked(true);
                    cattle.setChecked(false);
                    vet.setChecked(false);
                    category = "INVISION";
                    getData();
                } else if (checkedId == R.id.radioButton_Cattle) {
                    poultry.setChecked(false);
                    cattle.setChecked(true);
                    vet.setChecked(false);
                    category = "SPARKLE";
                    getData();
                } else if (checkedId == R.id.radioButton_Vete) {
                    poultry.setChecked(false);
                    cattle.setChecked(false);
                    vet.setChecked(true);
                    category = "VET";
                    getData();
                } else if (checkedId == R.id.radioButton_Basicc) {
                    poultry.setChecked(false);
                    cattle.setChecked(false);
                    vet.setChecked(false);
                    basic.setChecked(true);
                    category = "BASIC";
                    getData();
                }
            }
        });
        getData();

        // Taps on these background layouts close the keyboard, and through hideKeyboard they also
        // discard any product text that is not a complete suggestion.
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
     * Clears the product field unless its text exactly equals an orderItem entry, so a half-typed
     * name does not survive leaving the field; then hides the soft keyboard for the tapped view's
     * window.
     */
    public void hideKeyboard(View view) {
        if (!orderItem.contains(Name.getText().toString())) {
            Name.setText("");
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Rebuilds both autocomplete adapters; it runs on start and on every category change, and
     * clears orderItem first so the previous category's products do not remain.
     */
    public void getData() {
        orderItem.clear();
        for (OrderPadItemModel v : db.getOrderPadItems(category)) {
            orderItem.add(v.getName() + "-" + v.getPack());
        }
        adapter = new ArrayAdapter<>(this, R.layout.orderitem, orderItem);
        Name.setAdapter(adapter);
        // A threshold of 1 shows suggestions after the first typed character.
        Name.setThreshold(1);
        // getDimension returns pixels, which are divided by screen density to get a
        // density-independent size for setTextSize; e.g. 42 px at density 3.0 gives 14.
        Name.setTextSize((int) getResources().getDimension(R.dimen.med_name_text_size) / getResources().getDisplayMetrics().density);

        // Client suggestions join customer, consumer and stockist names in that order for the
        // user; a name found in more than one list appears more than once.
        ArrayList<String> clientNames = new ArrayList<>();
        List<CustomerMCRModel> customerListofMCR = db.getallMCRCustomerList(userId);
        List<ConsumerMCRModel> consumerListofMCR = db.getallMCRConsumerList(userId);
        List<ConsumerMCRModel> stockistListofMCR = db.getallMCRStockistList(userId);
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

    /**
     * The "No Product found" toast shows whenever the text is not an exact orderItem entry,
     * including when the field is empty.
     */
    public void addRow() {
        if (!orderItem.contains(Name.getText().toString())) {
            Toast.makeText(AddStockActivity.this, "No Product found", Toast.LENGTH_SHORT).show();
        }
        // A row is added only for a non-empty exact product match and a non-empty quantity; the
        // quantity is then parsed as an int and zero is rejected.
        if (!Name.getText().toString().equals("") && orderItem.contains(Name.getText().toString()) && !Qty.getText().toString().equals("")) {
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

                // The category column copies the category selected at the moment of adding, so one
                // order can mix categories.
                Category = new TextView(getApplicationContext());
                Category.setPadding(6, 6, 6, 6);
                Category.setTextSize((int) (getResources().getDimension(R.dimen.med_category_text_size) / getResources().getDisplayMetrics().density));
                Category.setWidth((int) (getResources().getDimension(R.dimen.med_category_width) / getResources().getDisplayMetrics().density));
                Category.setText(category);
                Category.setTextColor(Color.BLACK);
                TableRow.LayoutParams p3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                Category.setLayoutParams(p3);

                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setImageResource(R.drawable.ic_cancel);
                imageView.setId(i);
                imageView.setPadding(6, 6, 6, 6);

                // The child order name, quantity, category, cancel image is relied on by saveData,
                // which reads children 0, 1 and 2 by position.
                tr.addView(name);
                tr.addView(qty);
                tr.addView(Category);
                tr.addView(imageView);
                tableLayout.addView(tr);
                i++;
                // Inputs are cleared only after a successful add, ready for the next product.
                Name.setText("");
                Qty.setText("");
                // The cancel image removes its own row by walking up to the row and its container,
                // so it does not depend on the image id.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        View tablerow = (View) view.getParent();
                        ViewGroup container = ((ViewGroup) tablerow.getParent());
                        container.removeView(tablerow);
                    }
                });
            } else
                Toast.makeText(this, "Enter Valid Quantity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the header record and then one detail record per table row, all under the same bill
     * number, and closes the screen on success.
     */
    private void saveData() {
        // Fills idd with the next stock id; the local bill_no below is a String that hides the int
        // field of the same name.
        getNewId();
        String bill_no = getBillId();
        From = from.getText().toString();
        Pan_no = pan.getText().toString();
        String address1 = address.getText().toString();
        Date = date.getText().toString();
        String remarks1 = remarks.getText().toString();

        // Requires a client name and an address; with those present the table must also hold at
        // least one row, otherwise the same warning toast is shown.
        if (!from.getText().toString().equals("") && !address.getText().toString().equals("")) {
            if (tableLayout.getChildCount() == 0) {
                Toast.makeText(getApplicationContext(), "Please fill all reqiured field!!", Toast.LENGTH_SHORT).show();
            } else {
                // The stock record takes the new id, date, client, bill number, PAN, address, an
                // empty string, user id, "0" and remarks in that constructor order.
                db.addStock(new StockModel(
                        String.valueOf(idd),
                        Date,
                        From,
                        bill_no,
                        Pan_no,
                        address1,
                        "",
                        userId,
                        String.valueOf(0),
                        remarks1));

                getNewOderDetailId();
                // The loop's i and the local category below hide the fields of the same names, so
                // the row counter and the selected category stay unchanged while saving.
                for (int i = 0; i < tableLayout.getChildCount(); i++) {
                    tr = (TableRow) tableLayout.getChildAt(i);
                    // The detail id is read again before every row's insert, so each row gets the
                    // value computed after the previous insert.
                    getNewOderDetailId();
                    name = (TextView) tr.getChildAt(0);
                    qty = (TextView) tr.getChildAt(1);
                    Category = (TextView) tr.getChildAt(2);
                    // itemName holds the product entry text in "name-pack" form, and that full text
                    // is what getOrderPadItemId receives.
                    String itemName = name.getText().toString();
                    String itemQty = qty.getText().toString();
                    String category = Category.getText().toString();
                    db.addStockDetail(new StockDetailModel(String.valueOf(id_detail),
                            Date, bill_no, itemName, db.getOrderPadItemId(itemName), itemQty, userId, category));
                }
                Toast.makeText(getApplicationContext(), "Order saved!!", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else
            Toast.makeText(getApplicationContext(), "Please fill all reqiured field!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default back behaviour, which finishes the activity without saving.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    Button add;

    /**
     * Reads the stock id cursor, parses column 0 of its last row and adds 1, e.g. "41" gives 42;
     * an empty cursor gives 1. The cursor is closed in finally even if parsing throws. It also
     * resets the bill_no field to 0.
     */
    public int getNewId() {
        idd = 0;
        bill_no = 0;
        Cursor cursor = db.getStockId();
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

    public String getBillId() {
        // The bill number is the current time as 14 digits (yyyyMMddHHmmss) followed by the user
        // id, so two saves by the same user within one second produce the same bill number.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date()) + userId;
    }

    /**
     * Same last-id-plus-one rule as getNewId, applied to the stock detail id cursor; it returns 1
     * when there are no rows.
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
     * Maps each of the twelve listed month names to its two-digit number, "01" to "12"; any other
     * text, including a different spelling or case, returns null.
     */
    public String getMonths(String s) {
        switch (s) {
            case "Baisakh":
                return "01";
            case "Jestha":
                return "02";
            case "Ashar":
                return "03";
            case "Shrawan":
                return "04";
            case "Bhadra":
                return "05";
            case "Ashoj":
                return "06";
            case "Kartik":
                return "07";
            case "Mangsir":
                return "08";
            case "Poush":
                return "09";
            case "Magh":
                return "10";
            case "Falgun":
                return "11";
            case "Chaitra":
                return "12";
            default:
                return null;
        }
    }
}
