/*
 * Lets the user enter a tour programme for one day of a month and year, then stores it through the
 * shared DatabaseHandler. onCreate reads the "year" and "month" extras, builds that month's list
 * of days from a per-year table of month lengths, and preselects today's day. The day picker, the
 * route check and the save handler all work through the same fields: the picker rewrites
 * daySelected and the title, the OK route button fills routeChk from a route lookup, and saving
 * repeats that lookup before it writes the row. Month codes are the two-digit strings "01" to "12"
 * throughout.
 */
package com.belbevik.lpt.TourProgramme;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.R;

import java.util.ArrayList;

public class AddProgrammeDetailActivity extends AppCompatActivity {
    Button routeOk;
    public TextView routeChk;
    Button save;
    EditText baseStation, route_id;
    RelativeLayout mainContent;
    int idd;
    /**
     * Two-digit day string, such as "07" or "15". It is shown in the day label and the title, and
     * it is passed into the saved model.
     */
    private String  daySelected;
    private String userId;
    private ArrayList<String> array_day;
    private SharedPreferences sp;
    private DatabaseHandler db;
    String month;
    public TextView dayTextView;
    public TextView title;
    String year;
    LinearLayout daySection;
    Button day_month;
    /**
     * Twelve month lengths as strings for the current year. Index 0 belongs to month "01" and
     * index 11 to month "12".
     */
    private String[] noOfDays;
    /**
     * Picker labels "1" to "N" for the chosen month, where position i holds day i+1.
     */
    private String[] dayArray;
    private String[] AreaCover;
    private DateClass today;
    /**
     * Today's date. It seeds the first daySelected and the picker's starting position.
     */
    private DateInfoModelClass todayComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_programme_detail);
        // The home arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        mainContent = findViewById(R.id.mainContent_addTourDetail);
        title = findViewById(R.id.tvTitleProgramme);
        baseStation = findViewById(R.id.tvstation);
        route_id = findViewById(R.id.route_id);
        save = findViewById(R.id.save);
        // Both extras are compared as exact strings: year must match a case in noDaysInMonths, and
        // month must be "01" to "12" for prepareDay and getMonths to match.
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        getSupportActionBar().setTitle("Add New Tour Programme");


        // noDaysInMonths must run before prepareDay(), because prepareDay() reads noOfDays,
        // which only this call fills from the "year" extra.
        noDaysInMonths(year);
        db = DatabaseHandler.getInstance(getApplicationContext());
        // The "login" file holds the signed-in user's "id".
        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        userId = sp.getString("id", String.valueOf(sp));
        day_month = findViewById(R.id.chooseDay);
        routeChk = findViewById(R.id.routeChktour);

        daySection = findViewById(R.id.linearDay);
        dayTextView = findViewById(R.id.daytextView);

        today = new DateClass();
        todayComplete = today.getCurrentDate();



        // Pads single-digit days so the value is always two characters: day 7 becomes "07" and day
        // 12 stays "12".
        if(todayComplete.getDay() < 10)
        {
            daySelected = "0"+ todayComplete.getDay();
        }
        else
        {
            daySelected = String.valueOf(todayComplete.getDay());
        }

        // For month "02" and day "07" this gives "Jestha 07". For a month code outside "01" to
        // "12", getMonths returns null and string concatenation prints "null".
        title.setText(getMonths(month) + " " + daySelected);
        dayTextView.setText(daySelected);
        // The Choose Day button and the day row below open the same picker dialog.
        day_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildpicker();
            }
        });

        daySection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildpicker();
            }
        });

        // Fills dayArray. buildpicker reads dayArray, so this has to run before the user can open
        // the picker.
        prepareDay();


      // Only attaches the save button's listener; nothing is written to the database here.
      saveData();

        // The OK button next to the route field runs the route lookup in setUp.
        routeOk = findViewById(R.id.btn_okRoutetour);
        routeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUp();
            }
        });

        // Tapping empty space on the screen dismisses the soft keyboard.
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
            }
        });

    }

    /**
     * Hides the soft keyboard for the window the tapped view belongs to; flag 0 asks for no
     * special hide behaviour.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    // Number of days in each month of the given year; keeps the previous table for unknown years.
    public String[] noDaysInMonths(String year) {
        // Matches the year string exactly, for example "2076", and each case assigns twelve month
        // lengths.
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

        // Returns the field itself; onCreate ignores the return value and relies on the field
        // being set.
        return noOfDays;
    }

    /**
     * Turns the chosen month's length into picker labels. Month code "01" reads noOfDays[0], and
     * so on up to "12", which reads noOfDays[11]. The loop then adds "1" to "N". For example, year
     * "2072" with month "02" reads noOfDays[1] = "32" and yields "1" to "32". A month code outside
     * the twelve cases leaves the list empty, so dayArray has length 0.
     */
    public void prepareDay()
    {

        array_day = new ArrayList<>();
        switch (month) {
            case "01": {
                int noOfDaysEng = Integer.parseInt(noOfDays[0]);
                for (int i = 1; i <= noOfDaysEng; i++) {
                    array_day.add(Integer.toString(i));
                }
            }
            break;
            case "02": {
                int noOfDaysEng = Integer.parseInt(noOfDays[1]);
                for (int i = 1; i <= noOfDaysEng; i++) {
                    array_day.add(Integer.toString(i));
                }
            }
            break;
            case "03": {
                int noOfDaysEng = Integer.parseInt(noOfDays[2]);
                for (int i = 1; i <= noOfDaysEng; i++) {
                    array_day.add(Integer.toString(i));
                }
            }
            break;
            case "04": {
                int noOfDaysEng = Integer.parseInt(noOfDays[3]);
                for (int i = 1; i <= noOfDaysEng; i++) {
                    array_day.add(Integer.toString(i));
                }
            }
            break;
            case "05": {
                int noOfDaysEng = Integer.parseInt(noOfDays[4]);
                for (int i = 1; i <= noOfDaysEng; i++) {
                    array_day.add(Integer.toString(i));
                }
            }
            break;
            case "06": {
                int noOfDaysEng = Integer.parseInt(noOfDays[5]);
                for (int i = 1; i <= noOfDaysEng; i++) {
                    array_day.add(Integer.toString(i));
                }
            }
            break;

            case "07": {
                int noOfDaysEng = Integer.parseInt(noOfDays[6]);
                for (int i = 1; i <= noOfDaysEng; i++) {
                    array_day.add(Integer.toString(i));
                }
            }
            break;
            case "08": {
                int noOfDaysEng = Integer.parseInt(noOfDays[7]);
                for (int i = 1; i <= noOfDaysEng; i++) {
                    array_day.add(Integer.toString(i));
                }
            }
            break;
            case "09": {
                int noOfDaysEng = Integer.parseInt(noOfDays[8]);
                for (int i = 1; i <= noOfDaysEng; i++) {
                    array_day.add(Integer.toString(i));
                }
            }
            break;
            case "10": {
                int noOfDaysEng = Integer.parseInt(noOfDays[9]);
                for (int i = 1; i <= noOfDaysEng; i++) {
                    array_day.add(Integer.toString(i));
                }
            }
            break;
            case "11": {
                int noOfDaysEng = Integer.parseInt(noOfDays[10]);
                for (int i = 1; i <= noOfDaysEng; i++) {
                    array_day.add(Integer.toString(i));
                }
            }
            break;
            case "12": {
                int noOfDaysEng = Integer.parseInt(noOfDays[11]);
                for (int i = 1; i <= noOfDaysEng; i++) {
                    array_day.add(Integer.toString(i));
                }
            }
            break;
        }

        // Copies the list into a plain array, because NumberPicker.setDisplayedValues takes a
        // String[].
        dayArray = new String[array_day.size()];
        for (int i = 0; i < array_day.size(); i++)
        {
            dayArray[i] = array_day.get(i);
        }

    }


    /**
     * Checks the typed route number for the signed-in user and the current year. A match is shown
     * in routeChk. A miss clears routeChk, which makes a later save fail its check. An empty field
     * only shows a toast and leaves routeChk unchanged.
     */
    public void setUp() {
        if (!route_id.getText().toString().equals("")) {
            // Reads the user id again from the same "login" preferences file and "id" key that
            // onCreate uses.
            SharedPreferences sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
            String userId = sp.getString("id", String.valueOf(sp));
            // getRouteList returns the route's text, or null when there is no match. Null is
            // reported to the user as a route that doesn't exist.
            String rt = db.getRouteList(userId,route_id.getText().toString(),year);
            if(rt != null)
            {
                routeChk.setText(rt);
            }
            else
            {
                Toast.makeText(this, "Route number doesn't exists", Toast.LENGTH_SHORT).show();
                routeChk.setText("");
            }

        }
        else
        {
            Toast.makeText(this, "Please type route number", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Registers the save handler. All checks and the insert happen at click time, using the field
     * values as they are at that moment.
     */
    public void saveData() {

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Snapshot of the form at the moment of the click. These are the values that are
                // validated and saved.
                String areaCover = routeChk.getText().toString();
                String routeId = route_id.getText().toString();
                String basestation = baseStation.getText().toString();
                String titleTour = title.getText().toString();

                // routeChk is filled only by a successful lookup in setUp(), so a tour can be
                // saved only after the OK route check has matched the route number as it now reads.
                if (!route_id.getText().toString().equals("") && areaCover != null && !baseStation.getText().toString().equals("") && !title.getText().toString().equals("") && !routeChk.getText().toString().equals("")
                        && areaCover.equals(db.getRouteList(userId, routeId, year))) {

                    // The model receives an empty first argument, then the title, the two-digit
                    // day, the base station, the route number, the looked-up area text, the month
                    // code, the year and the user id.
                    AddProgrammeDetailModel addProgrammeDetailModel = new AddProgrammeDetailModel("",titleTour ,daySelected, basestation, routeId, areaCover, month, year,userId);
                    // A result of -1 is treated as a duplicate programme for that day, as the
                    // dialog below tells the user.
                    long tourID = db.addTourProgramme(addProgrammeDetailModel);

                    if(tourID == -1)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddProgrammeDetailActivity.this);
                        builder.setMessage("Tour Programme for given day already Exists,\n you may edit it!");

                        // Retry only dismisses the dialog, so the form stays filled in and the
                        // user can pick another day.
                        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        // Cancel closes the screen without saving.
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                        {

                            public void onClick(DialogInterface dialog, int which)
                            {
                                finish();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"Tour added!",Toast.LENGTH_SHORT).show();
                        Toast.makeText(getApplicationContext(), "Tour Programme added!", Toast.LENGTH_SHORT).show();
                        // After a successful insert, updateTour is called with the static idd and
                        // useridd from ProgrammeDetailActivity, not with this activity's own idd
                        // and userId fields.
                        db.updateTour(ProgrammeDetailActivity.idd,String.valueOf(0),ProgrammeDetailActivity.useridd);
                        // Closes the screen, returning to whatever launched it.
                        finish();
                    }

                }


                        else {
                    // Shown whenever any check above fails, including when the route number was
                    // changed after the last successful route check.
                    Toast.makeText(getApplicationContext(), "Please fill all required field!!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
        @Override
        public void onBackPressed () {

            super.onBackPressed();
        }


        @Override
        public boolean onOptionsItemSelected (MenuItem item){
            int id = item.getItemId();

            if (id == android.R.id.home) {
                onBackPressed();
            }
            return super.onOptionsItemSelected(item);
        }

        /**
         * Maps a month code "01" to "12" to its month name and returns null for any other string.
         * Its result is used to build the title.
         */
        public String getMonths (String month){

            switch (month) {
                case "01":
                    return "Baisakh";
                case "02":
                    return "Jestha";
                case "03":
                    return "Ashar";
                case "04":
                    return "Shrawan";
                case "05":
                    return "Bhadra";
                case "06":
                    return "Ashoj";
                case "07":
                    return "Kartik";
                case "08":
                    return "Mangsir";
                case "09":
                    return "Poush";
                case "10":
                    return "Magh";
                case "11":
                    return "Falgun";
                case "12":
                    return "Chaitra";
            }
            return null;
        }




    /**
     * Shows a modal NumberPicker over dayArray. Picker value v stands for day v+1, so the values
     * run from 0 to dayArray.length - 1.
     */
    public void buildpicker() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Day: ");

        final NumberPicker np = new NumberPicker(this);

        np.setMinValue(0);
        // With an empty dayArray this passes -1 as the maximum value.
        np.setMaxValue(dayArray.length - 1);
        np.setDisplayedValues(dayArray);
        np.setWrapSelectorWheel(true);

        // Starts on today's day: on day 15 the value is 14, which displays "15".
        np.setValue(todayComplete.getDay() - 1);
        // These three calls stop the picker's text field from taking focus, so a day is chosen by
        // scrolling rather than by typing.
        np.setFocusable(false);
        np.setFocusableInTouchMode(false);
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Converts the picker value back to a two-digit day: value 4 gives "05", and value
                // 20 gives "21".
                if((np.getValue() + 1) < 10)
                {
                    daySelected = "0" + (np.getValue() + 1);
                }
                else
                {
                    daySelected = String.valueOf(np.getValue() + 1);
                }

                dayTextView.setText(daySelected);
                // Rebuilds the title so the saved title shows the day that was picked.
                title.setText(getMonths(month) + " " + daySelected);

            }
        });

        // Cancel closes the dialog and keeps the previous daySelected.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which)
            {

            }
        });

        builder.setView(np);
        // Tapping outside the dialog or pressing back won't close it, so only OK or Cancel can
        // dismiss it.
        builder.setCancelable(false);

        builder.create();
        // show() creates and displays the dialog from the builder.
        builder.show();
    }
}
