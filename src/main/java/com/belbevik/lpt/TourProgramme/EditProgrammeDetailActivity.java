/*
 * Edits one saved tour programme entry. It fills a form from the launching intent's extras, lets
 * the user change the title, base station, route number and day, and writes the result back
 * through DatabaseHandler. onCreate wires the views, then createEdit loads the extras and picks
 * the year's month-length table, prepareDay turns the chosen month's length into day labels, and
 * saveData attaches the save listener. The route checklist shown in routeChk is fetched from the
 * database for the typed route number and year. Month and year come only from the intent and
 * cannot be edited on this screen.
 */
package com.belbevik.lpt.TourProgramme;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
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

public class EditProgrammeDetailActivity extends AppCompatActivity {
    SharedPreferences sp;
    private DatabaseHandler db;
    public TextView title, dayTextView, routeChk;
    Button day_month, save, routeOk;
    LinearLayout daySection;
    /**
     * Values copied from the launching intent's extras in createEdit. getMonth is expected as a
     * two-digit string from "01" to "12" and getYear as a four-digit year string, because both are
     * matched against string cases.
     */
    String getId, getTitle, getBase, getYear, getMonth, getDay, getRoute, getArea;
    /**
     * daySelected holds the day last chosen in the picker, zero-padded to two digits. userID is
     * passed to every route lookup and to the update.
     */
    private String daySelected, userID;
    /**
     * noOfDays holds twelve day counts as strings, where the index is the month number minus one;
     * noDaysInMonths sets it. dayArray holds the labels "1" up to that month's count and backs the
     * day picker.
     */
    private String[] noOfDays, dayArray;
    EditText baseStation, route_id;
    private DateClass today;
    private ArrayAdapter adapter;
    private String[] AreaCover;
    private DateInfoModelClass todayComplete;
    RelativeLayout mainContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_programme_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Tour Programme");
        mainContent = findViewById(R.id.mainContent_editTourDetail);
        db = DatabaseHandler.getInstance(getApplicationContext());
        //title of tour programme
        title = findViewById(R.id.tvTitleProgramme_edit);
        baseStation = findViewById(R.id.tvstation_edit);
        route_id = findViewById(R.id.route_id_edit);

        //the row to select date
        day_month = findViewById(R.id.chooseDay_edit);
        daySection = findViewById(R.id.linearDay_edit);
        dayTextView = findViewById(R.id.daytextView_edit);
        //save button
        save = findViewById(R.id.edit);
        //route ckeck section
        routeChk = findViewById(R.id.routeChktour_edit);
        routeOk = findViewById(R.id.btn_okRoutetour_edit);
        //check route check section
        routeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUp();
            }
        });
        // These three calls must stay in this order. createEdit fills getYear and noOfDays,
        // prepareDay needs noOfDays and getMonth to build dayArray, and only after that can the
        // day picker open without failing.
        createEdit();
        prepareDay();
        saveData();
        // Tapping empty space in the layout dismisses the soft keyboard.
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });
    }

    /**
     * Uses the tapped view's window token to close the soft keyboard. Flag 0 means there are no
     * extra hide conditions.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void createEdit() {

        // All values come from intent extras, and a missing extra gives null. A null getYear or
        // getMonth makes the later string switches throw NullPointerException.
        getId = getIntent().getStringExtra("id");
        getTitle = getIntent().getStringExtra("title");
        getDay = getIntent().getStringExtra("day");
        getBase = getIntent().getStringExtra("base_station");
        getRoute = getIntent().getStringExtra("route_id");
        getArea = getIntent().getStringExtra("area_cover");
        getMonth = getIntent().getStringExtra("month");
        getYear = getIntent().getStringExtra("year");
        userID=getIntent().getStringExtra("userId");

        // The day text keeps the form it had in the extra until the picker replaces it with a
        // zero-padded value.
        dayTextView.setText(getDay);
        // The button and the whole day row both open the same picker.
        day_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildpicker();

            }
        });
        daySection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildpicker();
            }
        });
        title.setText(getTitle);
        baseStation.setText(getBase);
        route_id.setText(getRoute);

        // Only the field this call sets is used here, not its return value. It must run before
        // setUpCheckBoxes and prepareDay so that noOfDays matches the record's year.
        noDaysInMonths(getYear);
        setUpCheckBoxes();

    }

    /**
     * Silent form of setUp, used at load. It fills routeChk only when the route field is non-empty
     * and the database returns a list; otherwise routeChk keeps its text from the layout.
     */
    public void setUpCheckBoxes() {
        if (!route_id.getText().toString().equals("")) {
            String routeList = db.getRouteList(userID,route_id.getText().toString(), getYear);
            if (routeList != null) {
                routeChk.setText(routeList);
            }
        }

    }

    /**
     * Handler for the route OK button. An empty route field gets a prompt, an unknown route clears
     * routeChk so that a later save is refused, and a found route shows its checklist.
     */
    public void setUp() {
        if (!route_id.getText().toString().equals("")) {
            String routeList = db.getRouteList(userID,route_id.getText().toString(), getYear);
            if (routeList == null) {
                Toast.makeText(this, "Route number doesn't exists", Toast.LENGTH_SHORT).show();
                routeChk.setText("");
            } else {
                routeChk.setText(routeList);
            }
        } else {
            Toast.makeText(this, "Please type route number", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the twelve month lengths for a year from 2071 to 2098 by exact string match; for
     * example, "2072" gives "32" for its second month. Any other year matches no case, so the
     * method returns whatever noOfDays already held, which is null on the first call.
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
     * Builds the day labels for getMonth: the month string selects noOfDays[month - 1], and the
     * loop adds "1" through that count. For example, year "2072" with month "04" reads noOfDays[3]
     * = "32" and yields "1" to "32". A month string outside "01" to "12", such as "4", matches no
     * case and leaves dayArray empty.
     */
    public void prepareDay() {
        ArrayList<String> dayArraylist = new ArrayList<String>();
        switch (getMonth) {
            case "01":
                for (int i = 1; i <= Integer.parseInt(noOfDays[0]); i++) {
                    dayArraylist.add(Integer.toString(i));
                }
                break;
            case "02":
                for (int i = 1; i <= Integer.parseInt(noOfDays[1]); i++) {
                    dayArraylist.add(Integer.toString(i));
                }
                break;
            case "03":
                for (int i = 1; i <= Integer.parseInt(noOfDays[2]); i++) {
                    dayArraylist.add(Integer.toString(i));
                }
                break;
            case "04":
                for (int i = 1; i <= Integer.parseInt(noOfDays[3]); i++) {
                    dayArraylist.add(Integer.toString(i));
                }
                break;
            case "05":
                for (int i = 1; i <= Integer.parseInt(noOfDays[4]); i++) {
                    dayArraylist.add(Integer.toString(i));
                }
                break;
            case "06":
                for (int i = 1; i <= Integer.parseInt(noOfDays[5]); i++) {
                    dayArraylist.add(Integer.toString(i));
                }
                break;
            case "07":
                for (int i = 1; i <= Integer.parseInt(noOfDays[6]); i++) {
                    dayArraylist.add(Integer.toString(i));
                }
                break;
            case "08":
                for (int i = 1; i <= Integer.parseInt(noOfDays[7]); i++) {
                    dayArraylist.add(Integer.toString(i));
                }
                break;
            case "09":
                for (int i = 1; i <= Integer.parseInt(noOfDays[8]); i++) {
                    dayArraylist.add(Integer.toString(i));
                }
                break;
            case "10":
                for (int i = 1; i <= Integer.parseInt(noOfDays[9]); i++) {
                    dayArraylist.add(Integer.toString(i));
                }
                break;
            case "11":
                for (int i = 1; i <= Integer.parseInt(noOfDays[10]); i++) {
                    dayArraylist.add(Integer.toString(i));
                }
                break;
            case "12":
                for (int i = 1; i <= Integer.parseInt(noOfDays[11]); i++) {
                    dayArraylist.add(Integer.toString(i));
                }
                break;
        }
        // Copies the list into the array form that NumberPicker.setDisplayedValues takes.
        dayArray = new String[dayArraylist.size()];
        for (int j = 0; j < dayArraylist.size(); j++) {
            dayArray[j] = dayArraylist.get(j);
        }
    }

    /**
     * Only installs the listener; all reading and checking happens when save is tapped.
     */
    public void saveData() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String finalRouteNo = route_id.getText().toString();
                String finalBaseStation = baseStation.getText().toString();
                String finalTitle = title.getText().toString();
                // routeChk changes only when OK is pressed, so save refuses a checklist that is not
                // the one of the route number as it now reads.
                String finalRouteCheslist = routeChk.getText().toString();

                // Besides the non-empty checks, the comparison with a fresh lookup also fails when
                // the route no longer exists, because the lookup then gives null. Every failure
                // here ends in the fill-fields toast.
                if (!(route_id.getText().toString().equals("")) && !(finalRouteCheslist == null)
                        && !(baseStation.getText().toString().equals(""))
                        && !(title.getText().toString().equals(""))
                        && !(routeChk.getText().toString().equals(""))
                        && finalRouteCheslist.equals(db.getRouteList(userID, finalRouteNo, getYear))) {
                    // The record keeps its original id, month and year from the intent; only the
                    // title, day, base station, route and checklist can change. The day is read
                    // from dayTextView, so an untouched day is saved in the form the extra had.
                    AddProgrammeDetailModel newTour = new AddProgrammeDetailModel(getId, finalTitle, dayTextView.getText().toString(), finalBaseStation, finalRouteNo, finalRouteCheslist, getMonth, getYear,userID);
                    //save the data
                    long result = db.updateTourProgramme(newTour);
                    // A zero result is reported as a clash with an existing programme for that
                    // day. Any other value counts as success.
                    if (result != 0) {
                        Toast.makeText(getApplicationContext(), "Tour Programme updated!", Toast.LENGTH_SHORT).show();
                        // After a successful update, this passes "0" to updateTour along with the
                        // id and user id held in static fields of ProgrammeDetailActivity. Those
                        // fields must therefore be set before this screen is opened.
                        db.updateTour(ProgrammeDetailActivity.idd, String.valueOf(0),ProgrammeDetailActivity.useridd);
                        finish();
                    } else {
                        AlertDialog.Builder exitBuilder = new AlertDialog.Builder(EditProgrammeDetailActivity.this);
                        exitBuilder.setMessage("Tour Programme for this day already Exists,\n you may edit it!");
                        // Retry has an empty handler, so the dialog just closes and the form stays
                        // as it was for another attempt.
                        exitBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // Cancel leaves the screen without saving.
                        exitBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                        AlertDialog alertDialog = exitBuilder.create();
                        alertDialog.show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please fill all reqiured field!!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Defers entirely to the default back behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar up arrow behaves like the back key, and the call still goes on to the
        // superclass afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return (super.onOptionsItemSelected(item));
    }

    /**
     * Maps a two-digit month string to the month name used in the title. Any other input,
     * including "1" without the leading zero, returns null.
     */
    public String getMonths(String month) {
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

    //build picker for day
    public void buildpicker() {
        //numberpicker for day
        final NumberPicker picker = new NumberPicker(this);
        // The picker works on indexes 0 to length - 1 and shows the dayArray labels, so index i
        // stands for day i + 1.
        picker.setMinValue(0);
        picker.setMaxValue(dayArray.length - 1);
        picker.setDisplayedValues(dayArray);
        picker.setWrapSelectorWheel(false);
        // Starts on the day from the intent, not on a day picked earlier in this session: getDay
        // "05" parses to 5 and selects index 4, labelled "5". A non-numeric getDay makes parseInt
        // throw NumberFormatException.
        picker.setValue(Integer.parseInt(getDay) - 1);
        // Blocking focus on the picker and its children keeps its inner text field from taking
        // typed input, so the day can only be changed by scrolling.
        picker.setFocusable(false);
        picker.setFocusableInTouchMode(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        //alertdialog
        AlertDialog.Builder datePicker = new AlertDialog.Builder(this);
        datePicker.setTitle("Select Day: ");
        datePicker.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Turns the index back into a day number and pads single digits: index 4 gives
                // "05", and index 14 gives "15".
                if (picker.getValue() + 1 < 10) {
                    daySelected = "0" + (picker.getValue() + 1);
                } else {
                    daySelected = String.valueOf(picker.getValue() + 1);
                }
                dayTextView.setText(daySelected);
                // Picking a day also overwrites the title with the month name and the day, for
                // example "Jestha 05" for month "02". This replaces any title the user typed.
                title.setText(getMonths(getMonth) + " " + daySelected);
            }
        });
        datePicker.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        datePicker.setView(picker);
        // With cancel disabled, the back key or a tap outside will not close the dialog; only OK
        // or Cancel do.
        datePicker.setCancelable(false);
        datePicker.create();

        datePicker.show();
    }

}
