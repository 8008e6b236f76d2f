/*
 * Shows a form for one day's expense statement and saves it as a row through DatabaseHandler. On
 * creation it reads the year and month from the starting intent and prefills today's route number
 * from the tour programme. It also builds the picker's day list from the month-length table and
 * wires the listeners. A route lookup fills the route name, distance and fare, and each edit of a
 * charge field or change of a rate box recomputes the total through calculateTotal. The save
 * button checks the fields, rejects dates after today, assigns the next id and inserts the row,
 * closing the screen on success.
 */
package com.belbevik.lpt.ExpensesStatement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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
import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.DateConverter;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the form's values in fields shared by the listeners set up in onCreate; noOfDays, dayArray
 * and selectedDay must be set before the day picker or the save button is used.
 */
public class AddExpenseStatementDetailActivity extends AppCompatActivity {

    /**
     * Holds the id computed by the last call to getNewId.
     */
    int idd;
    private DatabaseHandler db;
    EditText hq,ex,phone,out,others,bills_details,rate;
    CheckBox travelBus;
    CheckBox travelMicro;
    CheckBox travelTaxi;
    CheckBox travelBike;
    CheckBox travelOther;
    private CheckBox checkBox;
    TextView fare,total;
    /**
     * Static, so it is one field for the class rather than one per instance; setUp fills it with
     * the route distance and calculateTotal reads it.
     */
    static TextView distance;
    Button day_month,add,routeOk;
    private SharedPreferences sp;
    private String userId,defineRate;

    DecimalFormat form;

    EditText title,route;
    TextView dayTextView,routeChk;

    private String distance_travel,hqEx,exEx,outEx,otherEx,phoneEx;

    LinearLayout linearDay, travelmodes,LinearTravel;
    LinearLayout linearDistance;

    RelativeLayout mainContent;

    private String todaysRouteNo;

    /**
     * year and month come from the starting intent as strings; selectedDay is the two-digit day
     * used in the title, the future date check and the saved row.
     */
    String year,month,selectedDay;

    /**
     * Day labels "1" to N for the picker, filled by prepareDay.
     */
    private String dayArray[];
    /**
     * Month lengths for the intent's year, set by noDaysInMonths; index 0 belongs to month "01".
     */
    private String noOfDays[];

    /**
     * These boxes exclude each other: checking one fills its charge field and clears the other
     * two.
     */
    private CheckBox chk_hq,chk_ex,chk_out;

    /**
     * Rates read from preferences, "0.00" when a key is absent, written into the matching charge
     * field when its box is checked.
     */
    private String defineRateex,defineRatehq,defineRateout;

    /**
     * Values parsed by the last calculateTotal run; finalfare always equals fareRate.
     */
    static Double HQ,EX,Out,Ph,Oth,fareRate,finalfare,distanceTravelled;

    private DateClass today;
    /**
     * Today's date, used for the tour programme lookup, the picker's start position and the future
     * date check.
     */
    private DateInfoModelClass todayComplete;

    private String[] AreaCover;
    private DateConverter dateConverter;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense_statement);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("New Expense Statement");
        mainContent = findViewById(R.id.mainContent_addExp);

        db = DatabaseHandler.getInstance(getApplicationContext());
        // The "login" preferences hold the user id and the rates read below.
        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        userId = sp.getString("id", String.valueOf(sp));

        dateConverter = new DateConverter();
        form = new DecimalFormat("0.00");


        title = findViewById(R.id.et_title);
        route = findViewById(R.id.et_route_no);
        distance=findViewById(R.id.et_distance);
        routeOk=findViewById(R.id.btn_okRoute);
        routeChk=findViewById(R.id.routeChk);
        travelmodes=findViewById(R.id.ly_travelMode);
        hq=findViewById(R.id.et_hq);
        ex=findViewById(R.id.et_In);
        out=findViewById(R.id.et_out);
        others=findViewById(R.id.et_other);
        bills_details=findViewById(R.id.et_bills);
        phone=findViewById(R.id.et_phone);
        fare=findViewById(R.id.et_fare);
        total=findViewById(R.id.et_total);

        travelBus = findViewById(R.id.et_bus);
        travelMicro = findViewById(R.id.et_micro);
        travelTaxi = findViewById(R.id.et_taxi);
        travelBike = findViewById(R.id.et_bike);
        travelOther = findViewById(R.id.et_othersoption);
        rate=findViewById(R.id.et_rate);
        chk_hq=findViewById(R.id.et_hq1);
        chk_ex=findViewById(R.id.et_ex1);
        chk_out=findViewById(R.id.et_out1);


        defineRate=sp.getString("rate",null);
        defineRatehq=sp.getString("hq_rate","0.00");
        defineRateex=sp.getString("ex_rate","0.00");
        defineRateout=sp.getString("out_rate","0.00");

        // Checking HQ fills hq with its rate and zeroes ex and out; unchecking puts "0.00" back.
        // Each setText also fires the watchers attached in calculate, so the total updates either
        // way.
        chk_hq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(chk_hq.isChecked()){
                    hq.setText(defineRatehq);
                    ex.setText("0.0");
                    out.setText("0.0");
                    chk_ex.setChecked(false);
                    chk_out.setChecked(false);
                }else {
                    hq.setText("0.00");
                }
                calculateTotal();
            }
        });
        // Same pattern as the HQ box, for out: its rate goes in, hq and ex are zeroed and their
        // boxes unchecked.
        chk_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(chk_out.isChecked()){
                    out.setText(defineRateout);
                    ex.setText("0.0");
                    hq.setText("0.0");
                    chk_hq.setChecked(false);
                    chk_ex.setChecked(false);
                }else {
                    out.setText("0.00");
                }
                calculateTotal();
            }
        });
        // Same pattern again, for ex: its rate goes in, hq and out are zeroed and their boxes
        // unchecked.
        chk_ex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(chk_ex.isChecked()){
                    ex.setText(defineRateex);
                    hq.setText("0.0");
                    out.setText("0.0");
                    chk_hq.setChecked(false);
                    chk_out.setChecked(false);
                }else {
                    ex.setText("0.00");
                }
                calculateTotal();
            }
        });
        add=findViewById(R.id.et_save);


        // Both extras are strings; prepareDay matches only two-digit months from "01" to "12",
        // while the title parses month as a number.
        year=getIntent().getStringExtra("year");
        month=getIntent().getStringExtra("month");


        linearDay = findViewById(R.id.linearDayexp);
        LinearTravel=findViewById(R.id.linearTravel);
        linearDistance=findViewById(R.id.linearDistance);

        day_month = findViewById(R.id.chooseDayexp);
        dayTextView = findViewById(R.id.daytextViewexp);

        String day,mont;

        today = new DateClass();
        todayComplete = today.getCurrentDate();

        // Pads month and day to two digits for the tour programme query, e.g. month 5 and day 7
        // become "05" and "07".
        if(todayComplete.getMonth()<10){
            mont="0"+todayComplete.getMonth();
        }else{
            mont=String.valueOf(todayComplete.getMonth());
        }
        if(todayComplete.getDay()<10){
            day="0"+todayComplete.getDay();
        }else{
            day=String.valueOf(todayComplete.getDay());
        }
        // Column 4 of the first row of today's tour programme is taken as the route number and
        // prefilled; todaysRouteNo is compared with the typed route when saving.
        Cursor currentRoute = db.getTourProgrammeToday(userId,String.valueOf(todayComplete.getYear()),mont,day);
        if(currentRoute.moveToFirst()){
            todaysRouteNo= currentRoute.getString(4);
            route.setText(todaysRouteNo);
            Toast.makeText(AddExpenseStatementDetailActivity.this, "Todays' Route no " + todaysRouteNo,Toast.LENGTH_SHORT).show();
        }

        // The day starts as today's padded day, while month and year come from the intent.
        selectedDay = day;
        dayTextView.setText(selectedDay);
        title.setText(dateConverter.get_nepali_month(Integer.parseInt(month)) + " " + selectedDay);
        // Order matters: prepareDay reads noOfDays set by noDaysInMonths, and buildpicker reads
        // dayArray set by prepareDay.
        noDaysInMonths(year);
        prepareDay(month);
        day_month.setOnClickListener(v -> buildpicker());
        linearDay.setOnClickListener(v -> buildpicker());

        // Taps on the background and on the containers below hide the soft keyboard.
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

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
        // fare and distance are TextViews with no watchers, so the total is recomputed explicitly
        // after setUp fills them.
        routeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUp();
                calculateTotal();

            }
        });

        // Read again with a null default; the tour programme lookup above used the earlier value,
        // while route lookups and the saved row use this one.
        userId = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE).getString("id",null);
        // calculate attaches the watchers and saveData the save listener; neither computes
        // anything yet.
        calculate();

        saveData();

    }

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts as back, closing this screen.
        if(item.getItemId() == android.R.id.home){onBackPressed();}
        return super.onOptionsItemSelected(item);
    }


    // number of days in each month of the given Nepali calendar year
    public String[] noDaysInMonths(String year) {
        // Only the years 2071 to 2098 have a case; any other year leaves noOfDays as it was, which
        // is null on the first call. The array is also returned.
        switch (year) {
            case "2071":
                noOfDays = new String[]{"31","31","32","31","31","31","30","29","30","29","30","30"};
                break;
            case "2072":
                noOfDays = new String[]{"31","32","31","32","31","30","30","29","30","29","30","30"};
                break;
            case "2073":
                noOfDays = new String[]{"31","32","31","32","31","30","30","30","29","29","30","31"};
                break;
            case "2074":
                noOfDays = new String[]{"31","31","31","32","31","31","30","29","30","29","30","30"};
                break;
            case "2075":
                noOfDays = new String[]{"31","31","32","31","31","31","30","29","30","29","30","30"};
                break;
            case "2076":
                noOfDays = new String[]{"31","32","31","32","31","30","30","30","29","29","30","30"};
                break;
            case "2077":
                noOfDays = new String[]{"31","32","31","32","31","30","30","30","29","30","29","31"};
                break;
            case "2078":
                noOfDays = new String[]{"31","31","31","32","31","31","30","29","30","29","30","30"};
                break;
            case "2079":
                noOfDays = new String[]{"31","31","32","31","31","31","30","29","30","29","30","30"};
                break;
            case "2080":
                noOfDays = new String[]{"31","32","31","32","31","30","30","30","29","29","30","30"};
                break;
            case "2081":
                noOfDays = new String[]{"31","31","32","32","31","30","30","30","29","30","30","30"};
                break;
            case "2082":
                noOfDays = new String[]{"30","32","31","32","31","30","30","30","29","30","30","30"};
                break;
            case "2083":
                noOfDays = new String[]{"31","31","32","31","31","30","30","30","29","30","30","30"};
                break;
            case "2084":
                noOfDays = new String[]{"31","31","32","31","31","30","30","30","29","30","30","30"};
                break;
            case "2085":
                noOfDays  = new String[]{"31","32","31","32","30","31","30","30","29","30","30","30"};
                break;
            case "2086":
                noOfDays = new String[]{"30","32","31","32","31","30","30","30","29","30","30","30"};
                break;
            case "2087":
                noOfDays = new String[]{"31","31","32","31","31","31","30","30","29","30","30","30"};
                break;
            case "2088":
                noOfDays = new String[]{"30","31","32","32","30","31","30","30","29","30","30","30"};
                break;
            case "2089":
                noOfDays = new String[]{"30","32","31","32","31","30","30","30","29","30","30","30"};
                break;
            case "2090":
                noOfDays = new String[]{"30","32","31","32","31","30","30","30","29","30","30","30"};
                break;
            case "2091":
                noOfDays = new String[]{"31","31","32","31","31","31","30","30","29","30","30","30"};
                break;
            case "2092":
                noOfDays = new String[]{"30","31","32","32","31","30","30","30","29","30","30","30"};
                break;
            case "2093":
                noOfDays = new String[]{"30","32","31","32","31","30","30","30","29","30","30","30"};
                break;

            case "2094":
                noOfDays = new String[]{"31","31","32","31","31","30","30","30","29","30","30","30"};
                break;
            case "2095":
                noOfDays = new String[]{"31","31","32","31","31","31","30","29","30","30","30","30"};
                break;
            case "2096":
                noOfDays = new String[]{"30","31","32","32","31","30","30","29","30","29","30","30"};
                break;
            case "2097":
                noOfDays = new String[]{"31","32","31","32","31","30","30","30","29","30","30","30"};
                break;
            case "2098":
                noOfDays = new String[]{"31","31","32","31","31","31","29","30","29","30","29","31"};
                break;
        }
        return noOfDays;
    }
    /**
     * Builds dayArray as the labels "1" to N, N being the given month's length in noOfDays; e.g.
     * month "03" with the 2081 row gives N = 32. A month outside "01" to "12" matches no case and
     * leaves dayArray empty.
     */
    public void prepareDay(String month){

        List<String> list=new ArrayList<>();
        switch (month){
            case "01":
                for(int s=1;s<=Integer.parseInt(noOfDays[0]);s++){
                    list.add(Integer.toString(s));

                }
                break;
            case "02":
                for(int s=1;s<=Integer.parseInt(noOfDays[1]);s++){
                    list.add(Integer.toString(s));
                }
                break;
            case "03":
                for(int s=1;s<=Integer.parseInt(noOfDays[2]);s++){
                    list.add(Integer.toString(s));

                }
                break;
            case "04":
                for(int s=1;s<=Integer.parseInt(noOfDays[3]);s++){
                    list.add(Integer.toString(s));

                }
                break;
            case "05":
                for(int s=1;s<=Integer.parseInt(noOfDays[4]);s++){
                    list.add(Integer.toString(s));

                }
                break;
            case "06":
                for(int s=1;s<=Integer.parseInt(noOfDays[5]);s++){
                    list.add(Integer.toString(s));

                }
                break;
            case "07":
                for(int s=1;s<=Integer.parseInt(noOfDays[6]);s++){
                    list.add(Integer.toString(s));

                }
                break;
            case "08":
                for(int s=1;s<=Integer.parseInt(noOfDays[7]);s++){

                    list.add(Integer.toString(s));

                }
                break;
            case "09":
                for(int s=1;s<=Integer.parseInt(noOfDays[8]);s++){
                    list.add(Integer.toString(s));

                }
                break;
            case "10":
                for(int s=1;s<=Integer.parseInt(noOfDays[9]);s++){
                    list.add(Integer.toString(s));

                }
                break;
            case "11":
                for(int s=1;s<=Integer.parseInt(noOfDays[10]);s++){
                    list.add(Integer.toString(s));

                }
                break;
            case "12":
                for(int s=1;s<=Integer.parseInt(noOfDays[11]);s++){

                    list.add(Integer.toString(s));

                }

                break;
        }
        // Copies the list into the array form that NumberPicker.setDisplayedValues takes.
        dayArray = new String[list.size()];

        for(int i=0;i<list.size();i++){
            dayArray[i]=list.get(i);


        }

    }

    /**
     * Attaches a watcher to each of rate, ex, out, hq, phone and others, so every edit recomputes
     * the total; onTextChanged runs with the new text already in the field.
     */
    public void calculate(){
        rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateTotal();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        out.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        hq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        others.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateTotal();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * An empty field, or one holding only the "." that a decimal amount begins with, counts as 0.
     */
    public void calculateTotal() {
        // The pattern "\\.?" matches only "" or "."; a value like "12." still parses to 12.0,
        // while any other text that is not a number makes parseDouble throw.
        if(!hq.getText().toString().matches("\\.?")){
            HQ=Double.parseDouble(hq.getText().toString());
        }else {HQ=0.00;}
        if(!ex.getText().toString().matches("\\.?")){
            EX=Double.parseDouble(ex.getText().toString());
        }else {EX=0.00;}
        if(!out.getText().toString().matches("\\.?")){
            Out=Double.parseDouble(out.getText().toString());
        }else {Out=0.00;}
        if(!phone.getText().toString().matches("\\.?")){
            Ph=Double.parseDouble(phone.getText().toString());
        }else {Ph=0.00;}
        if(!others.getText().toString().matches("\\.?")){
            Oth=Double.parseDouble(others.getText().toString());
        }else {Oth=0.00;}
        // fare and distance are filled by setUp and are tested only for empty text, not for a lone
        // ".".
        if(!fare.getText().toString().equals("")){
            fareRate=Double.parseDouble(fare.getText().toString());
        }else{
            fareRate=0.00;

        }
        if(!distance.getText().toString().equals("")){
            distanceTravelled=Double.parseDouble(distance.getText().toString());
        }else {
            distanceTravelled=0.00;
        }
        finalfare=fareRate;

        // E.g. HQ 500, phone 100 and fare 250 with the rest empty give 850, shown as "850.00" by
        // the "0.00" format.
        Double sum = (HQ + EX + Out + Ph + Oth + finalfare);
        total.setText(form.format(sum));

    }
    /**
     * Looks up the typed route for this user and year three times, for the name, the distance and
     * the standard rate, putting each value found into routeChk, distance and fare. Each missing
     * value shows its own toast, so an unknown route can show the message up to three times; only
     * routeChk is cleared, and the earlier distance and fare stay.
     */
    public void setUp(){
        if(!route.getText().toString().equals("")){
            String routeName = db.getRouteList(userId, route.getText().toString(), year);
            if(routeName == null){
                Toast.makeText(this, "Route number doesn't exists", Toast.LENGTH_SHORT).show();
                routeChk.setText("");
            }else{
                routeChk.setText(routeName);
            }
            String routeDistance = db.getDistance(userId,route.getText().toString(),year);
            if(routeDistance == null){
                Toast.makeText(this, "Route number doesn't exists", Toast.LENGTH_SHORT).show();
            }else{
                distance.setText(routeDistance);
            }
            String stdRate = db.getStdRate(userId,route.getText().toString(),year);
            if(stdRate == null){
                Toast.makeText(this, "Route number doesn't exists", Toast.LENGTH_SHORT).show();
            }else{
                fare.setText(stdRate);
            }
        }else{
            Toast.makeText(this, "Please set tour programme first or type route no", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only attaches the save button's listener; all reading and checking happen on each click.
     */
    public void saveData(){
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String areaCover=routeChk.getText().toString();
                StringBuilder stringBuilder = null;

                // join the texts of the checked travel mode boxes with commas
                for(int i=0;i<travelmodes.getChildCount();i++){
                    // Every child of travelmodes is cast to CheckBox; stringBuilder stays null
                    // when none is checked, and the required-field check below treats that as
                    // missing.
                    CheckBox c=(CheckBox)travelmodes.getChildAt(i);
                    if(c.isChecked()){
                        if(stringBuilder == null){
                            stringBuilder=new StringBuilder(c.getText().toString());
                        } else {
                            stringBuilder.append(",").append(c.getText().toString());
                        }
                    }
                }
                String header=title.getText().toString(),route_date=selectedDay,route_no=route.getText().toString();
                // A mismatch with today's tour programme route only warns; saving still goes
                // ahead.
                if(todaysRouteNo != null){
                    if(!todaysRouteNo.equals(route_no)) {
                        Toast toast = Toast.makeText(AddExpenseStatementDetailActivity.this, "Attention ! This route no. doesn't match with todays Tour program schedule ! ", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 200);
                        toast.show();
                    }
                }
                distance_travel=distance.getText().toString();
                // Empty charge fields, or ones holding only a ".", are stored as "0.00", as the
                // total counts them, so the saved row always holds a number for these five.
                if(!hq.getText().toString().matches("\\.?")){
                    hqEx=hq.getText().toString();
                }else {
                    hqEx="0.00";
                }
                if(!ex.getText().toString().matches("\\.?")){
                    exEx=ex.getText().toString();
                }else {
                    exEx="0.00";
                }
                if(!out.getText().toString().matches("\\.?")){
                    outEx=out.getText().toString();
                }else {
                    outEx="0.00";
                }
                if(!phone.getText().toString().matches("\\.?")){
                    phoneEx=phone.getText().toString();
                }else {
                    phoneEx="0.00";
                }
                if(!others.getText().toString().matches("\\.?")){
                    otherEx=others.getText().toString();
                }else {
                    otherEx="0.00";
                }
                String fare_string=fare.getText().toString();
                String billDetails=bills_details.getText().toString();
                String total_string=total.getText().toString();
                // The id is computed on every click, before the checks, even when nothing ends up
                // saved.
                String id=String.valueOf(getNewId());
                // New statements are stored with status "0".
                String status=String.valueOf(0);
                // Fare, title, a checked travel mode, route number, distance, bill details and the
                // looked-up route name must all be present, so a route has to be found through
                // setUp before saving.
                if(fare.getText().toString().equals("") || title.getText().toString().equals("") || areaCover==null ||stringBuilder==null || route.getText().toString().equals("") ||distance.getText().toString().equals("")
                        || bills_details.getText().toString().equals("")  || routeChk.getText().toString().equals("")  ){
                    Toast.makeText(getApplicationContext(),"Please fill all required field!!",Toast.LENGTH_SHORT).show();
                }else{
                    // The statement's year and two-digit month with the selected day, as yyyymmdd,
                    // are compared with today's, so a day of an earlier month is never a future date.
                    if(Integer.parseInt(year + month + route_date) > todayComplete.getYear() * 10000 + todayComplete.getMonth() * 100 + todayComplete.getDay()){
                        Toast.makeText(getApplicationContext(),"You cannot select future dates!",Toast.LENGTH_SHORT).show();
                    }else {
                        ExpenseStatementDetailModel expense = new ExpenseStatementDetailModel(id, header, year, month, route_date, route_no, areaCover, distance_travel, stringBuilder.toString(), fare_string, hqEx, exEx, outEx, otherEx, total_string, billDetails, phoneEx, rate.getText().toString(), userId, status);
                        // A result of -1 is taken as a statement already existing for this day;
                        // Retry only closes the dialog so the form stays open for changes, and
                        // Cancel closes the screen.
                        long p = db.addExpense(expense);
                        if (p == -1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AddExpenseStatementDetailActivity.this);
                            builder.setMessage("Expense Statement for this day already Exists,\n you may edit it!");
                            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Expense Statement added!", Toast.LENGTH_SHORT).show();
                            // After a successful insert, calls updateStatusExpense with the
                            // intent's id and userId extras and status "0" before closing.
                            db.updateStatusExpense(getIntent().getStringExtra("id"), String.valueOf(0), getIntent().getStringExtra("userId"));

                            finish();

                        }
                    }

                }

            }
        });
    }

    /**
     * Returns one more than the id in column 0 of the last row from getExpenseListId, or 1 when
     * there are none; e.g. a last id of "41" gives 42. The cursor is closed in finally, even if
     * parsing throws.
     */
    public int getNewId() {
        idd = 0;
        Cursor cursorId = db.getExpenseListId();
        try {
            if (cursorId.moveToLast()) {
                idd = Integer.parseInt(cursorId.getString(0)) + 1;
            } else {
                idd = 1;
            }
        } finally {
            cursorId.close();
        }
        Log.d("asd", "" + idd);
        return idd;
    }
    /**
     * Shows a dialog with a wheel of the month's days, where index i shows dayArray[i], the day i
     * + 1. Only the OK button copies selectedDay into the day label and the title.
     */
    public void buildpicker() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Select Day: ");
        final NumberPicker numberPicker = new NumberPicker(this);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(dayArray.length - 1);
        numberPicker.setDisplayedValues(dayArray);
        numberPicker.setWrapSelectorWheel(true);
        // The wheel starts at today's day, e.g. day 7 sits at index 6.
        numberPicker.setValue(todayComplete.getDay() - 1);
        // Blocking focus keeps the wheel from opening the keyboard for typed input.
        numberPicker.setFocusable(false);
        numberPicker.setFocusableInTouchMode(false);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {

                // Pads single digits, e.g. "5" becomes "05", the two-digit form the date check and
                // title use. A choice is recorded only when the wheel moves, so OK without moving
                // keeps the previous selectedDay.
                if (Integer.parseInt(dayArray[i1]) < 10) {
                    selectedDay = "0" + dayArray[i1];
                } else {
                    selectedDay = dayArray[i1];
                }

            }
        });

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dayTextView.setText(selectedDay);
                title.setText(dateConverter.get_nepali_month(Integer.parseInt(month)) + " " + selectedDay);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Back to the day still shown, which OK set last.
                selectedDay = dayTextView.getText().toString();
            }
        });

        alertDialog.setView(numberPicker);
        // Not cancelable, so the dialog closes only through OK or Cancel, and either one leaves
        // selectedDay matching the day label.
        alertDialog.setCancelable(false);
        alertDialog.create();
        alertDialog.show();
    }

}
