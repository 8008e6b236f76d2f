/*
 * Lets the user change one saved expense statement entry and write it back through
 * DatabaseHandler. onCreate binds the views, reads default allowance rates from the "login"
 * preferences and wires listeners; createFirst then fills every field from the launching intent's
 * extras, builds the day list (noDaysInMonths, then prepareDay, which reads the noOfDays field the
 * first sets), restores route and travel-mode state, and only then attaches the text watchers that
 * keep the total current. calculateTotal is shared by the watchers, the allowance checkboxes and
 * the route OK button, and uses static Double fields as scratch. The save button validates the
 * form, calls updateExpense and closes the screen on success.
 */
package com.belbevik.lpt.ExpensesStatement;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateConverter;
import com.belbevik.lpt.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditExpenseStatementDetailActivity extends AppCompatActivity {

    EditText title, ex, out, hq, others, bills_details, phone, rate;
    TextView distance, fare, total,dayTextView;
    private DateConverter dateConverter;
    /**
     * Scratch values for calculateTotal; being static they are shared by every instance of this
     * activity, and each call overwrites all of them before summing.
     */
    static Double HQ;
    static Double EX;
    static Double Out;
    static Double Ph;
    static Double Oth;
    /**
     * finalfare is set to fareRate in calculateTotal, so the fare shown is added unchanged.
     */
    static Double fareRate, distanceTravelled, finalfare;
    Button add;
    /**
     * Preferences named "login", read once in onCreate for the user id and the three default
     * allowance rates.
     */
    private SharedPreferences sp;
    DecimalFormat form;
    private String userId;
    private DatabaseHandler db;
    EditText route;
    /**
     * Id of the entry being edited, taken from the "id" extra in createFirst and passed as the
     * first argument of the model built on save.
     */
    String expenseId;
    /**
     * Text forms of the amounts built at save time, each "0.00" when its field is empty or holds
     * only ".".
     */
    private String exEx;
    private String outEx;
    private String hqEx;
    private String distance_travel;
    private String otherEx;
    private String phoneEx;
    RelativeLayout mainContent;
    private CheckBox chk_hq, chk_ex, chk_out;
    /**
     * Default rates from preferences ("0.00" when none is stored), written into the matching
     * amount field when its checkbox is ticked.
     */
    private String defineRatehq, defineRateex, defineRateout;
    Button ok;
    TextView routeChk;
    LinearLayout travelmodes;
    private String[] AreaCover;
    /**
     * year and month come from the intent and are saved unchanged; month must be a two-digit
     * string "01" to "12" for prepareDay to match it, and rowUserId is the user id passed to the
     * route lookups.
     */
    String year, month, areaCover, travelmode, rowUserId;
    /**
     * Last array chosen by noDaysInMonths; prepareDay reads one entry of it by month index.
     */
    private String[] noOfDays;
    /**
     * Day labels "1" to N built by prepareDay and shown by the picker, where picker index i shows
     * dayArray[i].
     */
    private String []dayArray;
    /**
     * Day saved with the entry: first the "day" extra as given, then the zero-padded value picked
     * in buildpicker.
     */
    private String selectedDay;
    LinearLayout linearDay,LinearTravel,linearDistance;
    Button chooseDay;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_expense_statement);


        // The Up arrow enabled here reaches onOptionsItemSelected as android.R.id.home and is
        // handled as Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Expense Statement");
        mainContent= findViewById(R.id.mainContent_editExp);

        //object for converting english date into nepali
        dateConverter=new DateConverter();

        //for with or without decimalpoints
        form = new DecimalFormat("0.00");
        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        userId = sp.getString("id", String.valueOf(sp));
        db = DatabaseHandler.getInstance(getApplicationContext());
        routeChk = findViewById(R.id.routeChk_edit);

        travelmodes = findViewById(R.id.ly_travelMode_edit);
        title = findViewById(R.id.et_title_edit);
        route = findViewById(R.id.et_route_no_edit);
        distance = findViewById(R.id.et_distance_edit);
        ex = findViewById(R.id.et_In_edit);
        out = findViewById(R.id.et_out_edit);
        hq = findViewById(R.id.et_hq_edit);
        others = findViewById(R.id.et_other_edit);
        bills_details = findViewById(R.id.et_bills_edit);
        phone = findViewById(R.id.et_phone_edit);
        fare = findViewById(R.id.et_fare_edit);
        total = findViewById(R.id.et_total_edit);
        rate = findViewById(R.id.et_rate_edit);
        add = findViewById(R.id.et_save_edit);


        // The route OK button looks up the typed route number (setUp fills the route name and
        // distance) and then recomputes the total, which reads the distance field.
        ok = findViewById(R.id.btn_okRoute_edit);
        /*
         * when editing set up will detect whether routeno exists on data base
         */
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EditExpenseStatementDetailActivity.this.setUp();
                EditExpenseStatementDetailActivity.this.calculateTotal();
            }
        });

        //onclick of content hide keyboard
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });


        linearDay=findViewById(R.id.linearDayexp_edit);
        chooseDay=findViewById(R.id.chooseDayexp_edit);
        dayTextView=findViewById(R.id.daytextViewexp_edit);
        // The button and its whole row open the same day picker.
        chooseDay.setOnClickListener(v -> buildpicker());
        linearDay.setOnClickListener(v -> buildpicker());

        //if click on blank area it will hide keyboard
        LinearTravel=findViewById(R.id.linearTravel_edit);
        linearDistance=findViewById(R.id.linearDistance_edit);
        LinearTravel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });
        linearDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });
        travelmodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });


        chk_hq = findViewById(R.id.et_hq1);
        chk_ex = findViewById(R.id.et_ex1);
        chk_out = findViewById(R.id.et_out1);
        // Default rates fall back to "0.00" when the preference is missing.
        defineRatehq = sp.getString("hq_rate", "0.00");
        defineRateex = sp.getString("ex_rate", "0.00");
        defineRateout = sp.getString("out_rate", "0.00");

        // Only the first nonzero amount in the order hq, ex, out gets its box ticked, so just one
        // box is checked even if several amounts are nonzero; each extra must hold a number, as
        // parseDouble throws on null or non-numeric text.
        if(Double.parseDouble(getIntent().getStringExtra("hq")) != 0){
            chk_hq.setChecked(true);
        }
        else if(Double.parseDouble(getIntent().getStringExtra("ex")) != 0){
            chk_ex.setChecked(true);
        }
        else if(Double.parseDouble(getIntent().getStringExtra("out")) != 0){
            chk_out.setChecked(true);
        }

        // The three allowance boxes act as a single choice: ticking one writes its preference
        // rate, zeroes the other two fields and unticks their boxes, while unticking only zeroes
        // its own field; with hq rate "500.00", ticking hq gives hq 500.00, ex 0.0, out 0.0 and
        // the total is recomputed. The explicit calculateTotal repeats work the text watchers
        // already do, since createFirst has attached them before any click can happen.
        chk_hq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chk_hq.isChecked()) {
                    hq.setText(defineRatehq);
                    ex.setText("0.0");
                    out.setText("0.0");
                    chk_ex.setChecked(false);
                    chk_out.setChecked(false);
                } else {

                    hq.setText("0.0");

                }
                EditExpenseStatementDetailActivity.this.calculateTotal();
            }
        });

        chk_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chk_out.isChecked()) {
                    out.setText(defineRateout);
                    ex.setText("0.0");

                    hq.setText("0.0");

                    chk_hq.setChecked(false);
                    chk_ex.setChecked(false);
                } else {

                    out.setText("0.0");
                }
                EditExpenseStatementDetailActivity.this.calculateTotal();
            }
        });

        chk_ex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chk_ex.isChecked()) {
                    ex.setText(defineRateex);
                    hq.setText("0.0");

                    out.setText("0.0");

                    chk_hq.setChecked(false);
                    chk_out.setChecked(false);
                } else {
                    ex.setText("0.0");
                }
                EditExpenseStatementDetailActivity.this.calculateTotal();
            }
        });


        // createFirst must run before saveData's button is usable, since save reads selectedDay,
        // expenseId and the fields it fills.
        createFirst();
        saveData();
    }

    /**
     * Hides the soft keyboard for the window of the clicked view; the flags argument is 0.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Picks a 12-entry array of per-month day counts by exact match on the year string, for the
     * years listed from "2071" to "2098", stores it in noOfDays and returns it. Any other year
     * matches no case and leaves noOfDays as it was, which is null on the first call.
     */
    public String[] noDaysInMonths(String year) {
        switch (year) {
            case "2071":
                noOfDays = new String[]{"31", "31", "32", "31", "31", "31", "30", "29", "30", "29", "30", "30"};
                break;
            case "2072":
                noOfDays = new String[]{"31", "32", "31", "32", "31", "30", "30", "29", "30", "29", "30", "30"};
                break;
            case "2073":
                noOfDays = new String[]{"31", "32", "31", "32", "31", "30", "30", "30", "29", "29", "30", "31"};
                break;
            case "2074":
                noOfDays = new String[]{"31", "31", "31", "32", "31", "31", "30", "29", "30", "29", "30", "30"};
                break;
            case "2075":
                noOfDays = new String[]{"31", "31", "32", "31", "31", "31", "30", "29", "30", "29", "30", "30"};
                break;
            case "2076":
                noOfDays = new String[]{"31", "32", "31", "32", "31", "30", "30", "30", "29", "29", "30", "30"};
                break;
            case "2077":
                noOfDays = new String[]{"31", "32", "31", "32", "31", "30", "30", "30", "29", "30", "29", "31"};
                break;
            case "2078":
                noOfDays = new String[]{"31", "31", "31", "32", "31", "31", "30", "29", "30", "29", "30", "30"};
                break;
            case "2079":
                noOfDays = new String[]{"31", "31", "32", "31", "31", "31", "30", "29", "30", "29", "30", "30"};
                break;
            case "2080":
                noOfDays = new String[]{"31", "32", "31", "32", "31", "30", "30", "30", "29", "29", "30", "30"};
                break;
            case "2081":
                noOfDays = new String[]{"31", "31", "32", "32", "31", "30", "30", "30", "29", "30", "30", "30"};
                break;
            case "2082":
                noOfDays = new String[]{"30", "32", "31", "32", "31", "30", "30", "30", "29", "30", "30", "30"};
                break;
            case "2083":
                noOfDays = new String[]{"31", "31", "32", "31", "31", "30", "30", "30", "29", "30", "30", "30"};
                break;
            case "2084":
                noOfDays = new String[]{"31", "31", "32", "31", "31", "30", "30", "30", "29", "30", "30", "30"};
                break;
            case "2085":
                noOfDays = new String[]{"31", "32", "31", "32", "30", "31", "30", "30", "29", "30", "30", "30"};
                break;
            case "2086":
                noOfDays = new String[]{"30", "32", "31", "32", "31", "30", "30", "30", "29", "30", "30", "30"};
                break;
            case "2087":
                noOfDays = new String[]{"31", "31", "32", "31", "31", "31", "30", "30", "29", "30", "30", "30"};
                break;
            case "2088":
                noOfDays = new String[]{"30", "31", "32", "32", "30", "31", "30", "30", "29", "30", "30", "30"};
                break;
            case "2089":
                noOfDays = new String[]{"30", "32", "31", "32", "31", "30", "30", "30", "29", "30", "30", "30"};
                break;
            case "2090":
                noOfDays = new String[]{"30", "32", "31", "32", "31", "30", "30", "30", "29", "30", "30", "30"};
                break;
            case "2091":
                noOfDays = new String[]{"31", "31", "32", "31", "31", "31", "30", "30", "29", "30", "30", "30"};
                break;
            case "2092":
                noOfDays = new String[]{"30", "31", "32", "32", "31", "30", "30", "30", "29", "30", "30", "30"};
                break;
            case "2093":
                noOfDays = new String[]{"30", "32", "31", "32", "31", "30", "30", "30", "29", "30", "30", "30"};
                break;
            case "2094":
                noOfDays = new String[]{"31", "31", "32", "31", "31", "30", "30", "30", "29", "30", "30", "30"};
                break;
            case "2095":
                noOfDays = new String[]{"31", "31", "32", "31", "31", "31", "30", "29", "30", "30", "30", "30"};
                break;
            case "2096":
                noOfDays = new String[]{"30", "31", "32", "32", "31", "30", "30", "29", "30", "29", "30", "30"};
                break;
            case "2097":
                noOfDays = new String[]{"31", "32", "31", "32", "31", "30", "30", "30", "29", "30", "30", "30"};
                break;
            case "2098":
                noOfDays = new String[]{"31", "31", "32", "31", "31", "31", "29", "30", "29", "30", "29", "31"};
                break;

        }
        return noOfDays;
    }

    /**
     * Turns the two-digit month into an index into noOfDays and lists the days from 1 to that
     * count as strings; for example "03" with noOfDays[2] = "31" gives "1" to "31". noDaysInMonths
     * must have run first, and a month outside "01" to "12" (such as "3") matches no case and
     * leaves dayArray empty.
     */
    public void prepareDay(String month){

        List<String> dayList = new ArrayList<>();
        switch (month){

            case "01":
                int days1= Integer.parseInt(noOfDays[0]);
                for(int i=1;i<=days1;i++){
                    dayList.add(Integer.toString(i));
                }
                break;

            case "02":
                int days2= Integer.parseInt(noOfDays[1]);
                for(int i=1;i<=days2;i++){
                    dayList.add(Integer.toString(i));
                }
                break;

            case "03":
                int days3= Integer.parseInt(noOfDays[2]);
                for(int i=1;i<=days3;i++){
                    dayList.add(Integer.toString(i));
                }
                break;

            case "04":
                int days4= Integer.parseInt(noOfDays[3]);
                for(int i=1;i<=days4;i++){
                    dayList.add(Integer.toString(i));
                }
                break;

            case "05":
                int days5= Integer.parseInt(noOfDays[4]);
                for(int i=1;i<=days5;i++){
                    dayList.add(Integer.toString(i));
                }
                break;

            case "06":
                int days6= Integer.parseInt(noOfDays[5]);
                for(int i=1;i<=days6;i++){
                    dayList.add(Integer.toString(i));
                }
                break;

            case "07":
                int days7= Integer.parseInt(noOfDays[6]);
                for(int i=1;i<=days7;i++){
                    dayList.add(Integer.toString(i));
                }
                break;

            case "08":
                int days8= Integer.parseInt(noOfDays[7]);
                for(int i=1;i<=days8;i++){
                    dayList.add(Integer.toString(i));
                }
                break;

            case "09":
                int days9= Integer.parseInt(noOfDays[8]);
                for(int i=1;i<=days9;i++){
                    dayList.add(Integer.toString(i));
                }
                break;

            case "10":
                int days10= Integer.parseInt(noOfDays[9]);
                for(int i=1;i<=days10;i++){
                    dayList.add(Integer.toString(i));
                }
                break;

            case "11":
                int days11= Integer.parseInt(noOfDays[10]);
                for(int i=1;i<=days11;i++){
                    dayList.add(Integer.toString(i));
                }
                break;

            case "12":
                int days12= Integer.parseInt(noOfDays[11]);
                for(int i=1;i<=days12;i++){
                    dayList.add(Integer.toString(i));
                }
                break;

        }
        // Copied into an array because NumberPicker.setDisplayedValues takes a String array.
        dayArray = new String[dayList.size()];
        for(int i=0; i<dayList.size();i++){
            dayArray[i] = dayList.get(i);
        }

    }


    /*
     *   Initiate to set value to particular expense statements details and update it respectively
     * */

    public void createFirst() {
        // Every value comes from an intent extra under the key shown; the calls are plain setText,
        // and no watchers are attached yet, so the total shown stays the stored "total" extra
        // until a watched field changes.
        expenseId = getIntent().getStringExtra("id");
        title.setText(getIntent().getStringExtra("title"));
        year=getIntent().getStringExtra("year");
        month=getIntent().getStringExtra("month");
        rowUserId=getIntent().getStringExtra("userId");
        selectedDay=getIntent().getStringExtra("day");
        // dayTextView must hold an integer string, because buildpicker parses it to place the
        // picker.
        dayTextView.setText(selectedDay);


        route.setText(getIntent().getStringExtra("route_no"));
        areaCover=getIntent().getStringExtra("area_cover");
        distance.setText(getIntent().getStringExtra("distance"));
        travelmode=getIntent().getStringExtra("travel_mode");
        fare.setText(getIntent().getStringExtra("fare"));
        hq.setText(getIntent().getStringExtra("hq"));
        ex.setText(getIntent().getStringExtra("ex"));
        out.setText(getIntent().getStringExtra("out"));
        others.setText(getIntent().getStringExtra("other"));
        total.setText(getIntent().getStringExtra("total"));
        bills_details.setText(getIntent().getStringExtra("bills"));
        phone.setText(getIntent().getStringExtra("phone"));
        rate.setText(getIntent().getStringExtra("rate"));

        // Order matters: prepareDay reads the noOfDays field that noDaysInMonths sets.
        noDaysInMonths(year);
        prepareDay(month);

        // Relies on the route text and travelmode set above.
        setUpCheckBoxes();
        // Watchers are attached last, so the setText calls above do not recompute the total on
        // load.
        calculate();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Attaches watchers to rate, hq, ex, out, others and phone, each recomputing the total on
     * every text change; ex also recomputes after the change, so it runs twice per edit. Changing
     * rate triggers a recompute although rate is not part of the sum, and fare and distance have
     * no watcher.
     */
    public void calculate() {
        rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditExpenseStatementDetailActivity.this.calculateTotal();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        hq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditExpenseStatementDetailActivity.this.calculateTotal();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditExpenseStatementDetailActivity.this.calculateTotal();

            }

            @Override
            public void afterTextChanged(Editable s) {
                EditExpenseStatementDetailActivity.this.calculateTotal();
            }
        });

        out.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditExpenseStatementDetailActivity.this.calculateTotal();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        others.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditExpenseStatementDetailActivity.this.calculateTotal();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditExpenseStatementDetailActivity.this.calculateTotal();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds the total from the form each time: hq + ex + out + phone + others + fare, where an
     * empty field, or an amount holding only the "." that a decimal begins with, counts as 0.00
     * and rate is not added. For example hq 500, ex 0, out 0, phone 100, others 50 and fare 250
     * give 900, shown as "900.00".
     */
    public void calculateTotal() {

        if (!hq.getText().toString().matches("\\.?")) {
            HQ = Double.parseDouble(hq.getText().toString());
        } else {
            HQ = 0.00;
        }
        if (!out.getText().toString().matches("\\.?")) {
            Out = Double.parseDouble(out.getText().toString());
        } else {
            Out = 0.00;
        }
        if (!ex.getText().toString().matches("\\.?")) {
            EX = Double.parseDouble(ex.getText().toString());
        } else {
            EX = 0.00;
        }
        if (!phone.getText().toString().matches("\\.?")) {
            Ph = Double.parseDouble(phone.getText().toString());
        } else {
            Ph = 0.00;
        }
        if (!others.getText().toString().matches("\\.?")) {
            Oth = Double.parseDouble(others.getText().toString());
        } else {
            Oth = 0.00;
        }
        // Unlike the amounts above, fare counts as zero only when its text is empty.
        if (!fare.getText().toString().equals("")) {
            fareRate = Double.parseDouble(fare.getText().toString());
        } else {
            fareRate = 0.00;
        }

        // distance must hold a parseable number whenever the total is recomputed, or parseDouble
        // throws NumberFormatException.
        distanceTravelled = Double.parseDouble(distance.getText().toString());
        finalfare = fareRate;

        Double Total = HQ + EX + Out + Ph + Oth + finalfare;
        total.setText(form.format(Total));
    }


    /**
     * Only registers the click handler; reading, validating and updating all happen on each click
     * of the save button.
     */
    public void saveData() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String Title = title.getText().toString();

                // Year and month are taken from the intent again, so they are saved exactly as
                // they arrived.
                String Year = getIntent().getStringExtra("year").toString();
                String Month = getIntent().getStringExtra("month").toString();
                // After the picker's OK, the day is zero-padded ("7" becomes "07"); if the picker
                // was never used, the "day" extra is saved as given.
                String Day = selectedDay;
                String RouteNo = route.getText().toString();
                String Rate     = rate.getText().toString();
                String Route = routeChk.getText().toString();
                StringBuilder travelMode = null;
                // Joins the labels of the checked children of travelmodes with "," in child order,
                // for example "A,B" when A and B are ticked; every child is cast to CheckBox, and
                // travelMode stays null when none is checked, which the check below refuses.
                for (int i = 0 ; i < travelmodes.getChildCount(); i++) {
                    CheckBox myCheck = (CheckBox) travelmodes.getChildAt(i);
                    if (myCheck.isChecked()) {

                        if (travelMode==null) {
                            travelMode = new StringBuilder(myCheck.getText().toString());
                        }
                        else
                            travelMode.append(",").append(myCheck.getText().toString());



                    }
                }

                distance_travel=distance.getText().toString();
                // Amounts are saved as typed text, with "0.00" in place of an empty field or a
                // lone ".".
                if (!hq.getText().toString().matches("\\.?")) {
                    hqEx = hq.getText().toString();
                } else {
                    hqEx = "0.00";
                }
                if (!ex.getText().toString().matches("\\.?")) {
                    exEx = ex.getText().toString();
                } else {
                    exEx = "0.00";
                }
                if (!out.getText().toString().matches("\\.?")) {
                    outEx = out.getText().toString();
                } else {
                    outEx = "0.00";
                }
                if (!phone.getText().toString().matches("\\.?")) {
                    phoneEx = phone.getText().toString();
                } else {
                    phoneEx = "0.00";
                }
                if (!others.getText().toString().matches("\\.?")) {
                    otherEx = others.getText().toString();
                } else {
                    otherEx = "0.00";
                }
                String Fare = fare.getText().toString();
                String Bill_Details = bills_details.getText().toString();
                // The saved total is the displayed text, so it reflects the latest calculateTotal,
                // or the stored total if nothing was recalculated.
                String Total = total.getText().toString();

                // Required are fare, title, at least one travel mode, route number, distance,
                // bills details and a route name in routeChk, which only a successful lookup
                // fills; phone, others and the allowances may be empty.
                if (!fare.getText().toString().equals("") && !title.getText().toString().equals("") && travelMode!=null
                        && Route!=null && !route.getText().toString().equals("") && !distance.getText().toString().equals("")
                        && !bills_details.getText().toString().equals("") && !routeChk.getText().toString().equals("")) {
                    // The final argument passes String.valueOf(0), the same value the status reset
                    // below passes.
                    ExpenseStatementDetailModel
                            expense = new ExpenseStatementDetailModel(expenseId,Title,Year, Month, Day, RouteNo, Route,
                            distance_travel, travelMode.toString(), Fare, hqEx, exEx, outEx,
                            otherEx, Total, Bill_Details, phoneEx, Rate, getIntent().getStringExtra("userId"), String.valueOf(0));

                                // A result of 0 from updateExpense is treated as not updated and
                                // shown in a dialog: Retry has an empty handler, so the dialog
                                // closes and the form stays open for changes, while Cancel closes
                                // the screen without saving.
                                if (db.updateExpense(expense) == 0) {
                                    AlertDialog.Builder dialogAlert = new AlertDialog.Builder(EditExpenseStatementDetailActivity.this);
                                    dialogAlert.setMessage("Expense Statement for this day already Exists,\n you may edit it!");
                                    dialogAlert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                                    dialogAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            EditExpenseStatementDetailActivity.this.finish();
                                        }
                                    });
                                    AlertDialog alrt = dialogAlert.create();
                                    alrt.show();
                                } else {
                                // On any other result the user sees a toast, the status is reset
                                // and the screen closes.
                                Toast.makeText(getApplicationContext(), "Expense Statement updated!", Toast.LENGTH_SHORT).show();

                    // The status reset uses the ids that ExpenseStatementDetailActivity holds in
                    // static fields, not expenseId from this intent.
                    db.updateStatusExpense(ExpenseStatementDetailActivity.idd, String.valueOf(0), ExpenseStatementDetailActivity.useridd);
                                EditExpenseStatementDetailActivity.this.finish();
                                }
                            } else {

                                Toast.makeText(getApplicationContext(), "Please fill all required field!!", Toast.LENGTH_SHORT).show();
                            }
                        }

        });

    }


    /**
     * On load, shows the route name for the stored route number when the lookup returns one,
     * without touching distance as setUp does, and ticks each travel-mode box whose label exactly
     * equals one comma-separated part of the stored value. Save joins labels with "," and no
     * spaces, so "A,B" ticks A and B, but a stored " B" would not match B.
     */
    public void setUpCheckBoxes() {
        if (!route.getText().toString().equals("")) {
            String result = db.getRouteList(rowUserId, route.getText().toString(), year);
            if (result != null) {
                routeChk.setText(result);
            }
        }
        if(travelmode!=null) {
            List<String> travelList = Arrays.asList(travelmode.split(","));
            for (int j = 0; j < travelmodes.getChildCount(); j++) {
                CheckBox myCheck = (CheckBox) travelmodes.getChildAt(j);

                if (travelList.contains(myCheck.getText().toString())) {
                    myCheck.setChecked(true);
                }


            }
        }

    }
    /**
     * Looks up the typed route number for rowUserId and year: when found, shows the route name
     * and, if the database also returns one, its distance; when not found, shows a toast and
     * clears routeChk, so saving is refused until a valid route is looked up. An empty route
     * number only shows a toast.
     */
    public void setUp() {
        if (!route.getText().toString().equals("")) {
            {
                String result = db.getRouteList(rowUserId, route.getText().toString(), year);
                if (result != null) {
                    routeChk.setText(result);
                    String routeDistance = db.getDistance(rowUserId, route.getText().toString(), year);
                    if (routeDistance != null) {
                        distance.setText(routeDistance);
                    }
                }
                else
                {
                    Toast.makeText(this, "Route number doesn't exists", Toast.LENGTH_SHORT).show();
                    routeChk.setText("");}
            }
        }
            else

            {
                Toast.makeText(this, "Please set tour programme first or type route no", Toast.LENGTH_SHORT).show();
            }
        }

    /**
     * Shows a NumberPicker over dayArray (index i shows dayArray[i]) started at the displayed day
     * minus one, so "15" opens at index 14 and "07" parses to 7 and opens at index 6. dayArray
     * must already be built and the displayed day must be an integer within it.
     */
    public void buildpicker(){
        AlertDialog.Builder dayPickerDialog = new AlertDialog.Builder(this);
        dayPickerDialog.setTitle("Select Day: ");

        //layout for number picker
        final NumberPicker numberpick = new NumberPicker(this);
        numberpick.setMinValue(0);
        numberpick.setMaxValue(dayArray.length - 1);
        numberpick.setDisplayedValues(dayArray);
        numberpick.setWrapSelectorWheel(true);
        numberpick.setValue(Integer.parseInt(dayTextView.getText().toString()) - 1);
        numberpick.setFocusable(false);
        numberpick.setFocusableInTouchMode(false);
        numberpick.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // selectedDay changes only when the wheel moves; pressing OK without scrolling keeps the
        // previous selectedDay.
        numberpick.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Single-digit days are padded to two characters: "7" becomes "07", "12" stays
                // "12".
                if (Integer.parseInt(dayArray[newVal]) < 10) {
                    selectedDay = "0" + dayArray[newVal];
                } else {
                    selectedDay = dayArray[newVal];
                }
            }
        });

        dayPickerDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // OK shows the chosen day and rebuilds the title as the month name dateConverter
                // returns for the month number, a space and the padded day, for example month "03"
                // and day "07" give that name followed by " 07".
                dayTextView.setText(selectedDay);
                title.setText(dateConverter.get_nepali_month(Integer.parseInt(month)) + " " + selectedDay);
            }
        });

        dayPickerDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Back to the day still shown, which OK or the intent set last.
                selectedDay = dayTextView.getText().toString();
            }
        });


        dayPickerDialog.setView(numberpick);
        // Not cancelable, so the dialog closes only through OK or Cancel, and the Cancel handler
        // always gets to restore selectedDay.
        dayPickerDialog.setCancelable(false);
        dayPickerDialog.create();
        dayPickerDialog.show();
    }


}
