/*
 * Collects a route number, total distance, an ordered list of stops, the areas covered and a year,
 * and stores them as a new master route record. onCreate builds the year choices and one area
 * checkbox per entry of the "area" login preference, then attaches the add-stop and save
 * listeners. On save, both GPS and network location must be on and every required field filled.
 * The new record's id is the last stored id plus one. After a successful insert, the same route's
 * customers and consumers for this user from the year before are copied into the chosen year with
 * fresh ids, and the screen closes.
 */
package com.belbevik.lpt.MasterCustomerList;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.ViewPagerActivity.CustomerMCRModel;

import java.util.ArrayList;
import java.util.List;

public class AddMasterListActivity extends AppCompatActivity {
    EditText route, totaldistance, routeMap, totalRouteMap;
    TextView year;
    Button addMCR;
    SharedPreferences sp;
    CheckBox checkBox;
    /**
     * Dash-joined stop list built by the add-stop button; the save handler reads the field rather
     * than this string.
     */
    String totalRouteMapText = "";
    LocationManager lm;
    RelativeLayout mainContent;
    LinearLayout linear;
    /**
     * Area names from the "area" preference, one checkbox each.
     */
    private String userId, AreaCover[];
    /**
     * Scratch value shared by getNewId, getnewMCRConsumerID and getNewMCRCustomerID; each one
     * resets it before use.
     */
    private int idd;
    String areaCover = null;
    ImageButton ok;
    private DatabaseHandler db;
    private DateClass today;
    private DateInfoModelClass todayComplete;
    private ArrayList<String> yearArrayList = new ArrayList<String>();
    private String yearArray[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add New Route");
        setContentView(R.layout.activity_add_master_route);
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        sp = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mainContent = findViewById(R.id.mainContent_addMCR);
        route = findViewById(R.id.tvRouteTitle);
        totaldistance = findViewById(R.id.tvtotalDistance);
        routeMap = findViewById(R.id.tvRoute_map);
        year = findViewById(R.id.tvYear);
        totalRouteMap = findViewById(R.id.tvRouteMap);
        ok = findViewById(R.id.btn_routeMCR);
        addMCR = findViewById(R.id.addMCR);
        linear = findViewById(R.id.linear);

        /**
         * Picking Today's date
         */
        today = new DateClass();
        todayComplete = today.getCurrentDate();
        year.setText(String.valueOf(todayComplete.getYear()));

        // Selectable years: the current year up to 2098 (always at least the current year)
        int y = todayComplete.getYear();
        // Example: in 2024 this yields "2024" through "2098", which is 75 entries at indexes 0 to
        // 74.
        int i=0;
        do
        {
            yearArrayList.add(i++,String.valueOf(y++));
        }
        while(y<2099);
        // Copied into an array because NumberPicker.setDisplayedValues takes String[] and
        // yearPicker maps the picker index straight into it.
        yearArray = new String[yearArrayList.size()];
        for(i=0;i<yearArrayList.size();i++)
        {
            yearArray[i]=yearArrayList.get(i);
        }

        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearPicker();
            }
        });


        // setUp fills the checkbox list; setUpAddStopButton and saveData only register click
        // handlers, which read the views when tapped.
        setUp();
        setUpAddStopButton();
        saveData();

        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void setUp() {
        // Example: "North-East" gives two checkboxes with ids 0 and 1; a missing key gives a
        // single "NA" checkbox.
        AreaCover = sp.getString("area", "NA").split("-");
        for (int i = 0; i < AreaCover.length; i++) {
            checkBox = new CheckBox(getApplicationContext());
            checkBox.setId(i);
            checkBox.setTextColor(Color.BLACK);
            checkBox.setText(AreaCover[i]);
            Resources system = Resources.getSystem();
            int resourceId = system.getIdentifier("btn_check_holo_light", "drawable", "android");
            checkBox.setButtonDrawable(resourceId);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });
            linear.addView(checkBox);
        }
    }

    public void setUpAddStopButton() {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stop field is ignored. Example: total "A-B" plus stop "C" becomes
                // "A-B-C"; the first stop is added without a leading dash.
                if (!routeMap.getText().toString().equals("")) {
                    String s = routeMap.getText().toString();
                    // Reads the field text, not the stored totalRouteMapText, so manual edits to the
                    // total route map are kept.
                    totalRouteMapText = totalRouteMap.getText().toString();
                    if (totalRouteMapText.length() == 0) {
                        totalRouteMapText += s;
                        totalRouteMap.setText(totalRouteMapText);
                    } else {
                        totalRouteMapText += "-";
                        totalRouteMapText += s;
                        totalRouteMap.setText(totalRouteMapText);
                    }
                    routeMap.setText("");
                }
            }
        });
    }

    public void saveData() {
        this.addMCR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Distance travelled is stored as 0.0 for every new route.
                Double km = 0.0;
                userId = sp.getString("id", String.valueOf(sp));
                // The id is looked up on every tap, before any validation.
                int id = getNewId();
                // Reset on each tap so areas from an earlier tap are not carried over. Checked
                // areas are joined in checkbox order, e.g. "North" and "West" give "North-West".
                areaCover = null;
                for (int i = 0; i < linear.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) linear.getChildAt(i);
                    if (checkBox.isChecked()) {
                        if (areaCover == null) {
                            areaCover = checkBox.getText().toString();
                        } else {
                            areaCover += "-" + checkBox.getText().toString();
                        }
                    }
                }
                String route_no = route.getText().toString();
                String distance = totaldistance.getText().toString();
                // Stops are stored upper-cased, e.g. "a-b" becomes "A-B".
                String route_map = totalRouteMap.getText().toString().toUpperCase();
                String year = AddMasterListActivity.this.year.getText().toString();

                // When either provider is off, checkLocation shows the settings dialog and the
                // save stops here; the user must tap save again.
                if (!checkLocation())
                    return;
                // The year is not checked because it always holds the current year or a picked
                // one.
                if (route.getText().toString().equals("") || areaCover == null || totaldistance.getText().toString().equals("") || totalRouteMap.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please fill all required field!!", Toast.LENGTH_SHORT).show();
                } else {
                    // New routes start with status "0". A result of -1 is handled as a route that
                    // already exists for that year.
                    long result = db.addMCR(new MasterCustomerModel(String.valueOf(id), route_no, areaCover, distance, route_map, userId, String.valueOf(0), year, km));
                    if (result == -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddMasterListActivity.this);
                        builder.setMessage("Route details with this id for this year already exists!");
                        // Retry only dismisses the dialog and leaves the form open for changes.
                        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.create().show();
                    } else {
                        // Copy the previous year's customers and consumers of this route into the new year
                        List<CustomerMCRModel> customerMCRList;
                        List<ConsumerMCRModel> consumerMCRList;
                        // The previous year is the chosen year minus one, e.g. "2025" copies from
                        // "2024"; route, user and year are replaced and the other fields are
                        // copied.
                        customerMCRList = db.getMCRCustomerList(route_no, userId, String.valueOf(Integer.parseInt(year.trim())-1));
                        consumerMCRList = db.getMCRConsumerList(route_no, userId, String.valueOf(Integer.parseInt(year.trim())-1));
                        for (int i = 0; i < consumerMCRList.size(); i++) {
                            // A fresh consumer id is looked up before each insert.
                            db.addMCRConsumer(new ConsumerMCRModel(String.valueOf(getnewMCRConsumerID()), consumerMCRList.get(i).getName(), consumerMCRList.get(i).getBusiness_expected(), consumerMCRList.get(i).getAddress(), consumerMCRList.get(i).getContact(), consumerMCRList.get(i).getDob(), consumerMCRList.get(i).getSpouse(), consumerMCRList.get(i).getAnniversary(), consumerMCRList.get(i).getWife_birthday(), consumerMCRList.get(i).getDetails(), route_no, userId, year, consumerMCRList.get(i).getContactperson()));
                        }
                        for (int i = 0; i < customerMCRList.size(); i++) {
                            db.addMCRCustomer(new CustomerMCRModel(String.valueOf(getNewMCRCustomerID()), customerMCRList.get(i).getName(),customerMCRList.get(i).getType(), customerMCRList.get(i).getBusiness_expected(), customerMCRList.get(i).getAddress(), customerMCRList.get(i).getContact(), customerMCRList.get(i).getDob(), customerMCRList.get(i).getSpouse(), customerMCRList.get(i).getAnniversary(), customerMCRList.get(i).getWife_birthday(), customerMCRList.get(i).getDetails(), route_no, userId,year));
                        }
                        Toast.makeText(getApplicationContext(), "Route added!", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the first column of the last row of the route id cursor and adds one, e.g. "41" gives
     * 42; with no rows it returns 1. The finally block closes the cursor even if the value fails
     * to parse.
     */
    public int getNewId() {
        String s = null;
        idd = 0;
        Cursor cursor = db.getMCRId();
        try {
            if (cursor.moveToLast()) {
                s = cursor.getString(0);
                idd = Integer.parseInt(s) + 1;
            }
            else
                idd = 1;
        } finally {
            cursor.close();
        }
        Log.d("asd", "" + idd);
        return idd;
    }

    /**
     * Both GPS and network providers must be enabled; the state is read again after the alert, so
     * the result reflects the current settings.
     */
    private boolean checkLocation() {
        if (!isLocationEnabled())
            showAlert();
        return isLocationEnabled();
    }

    private boolean isLocationEnabled() {
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void showAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Enable Location")
                .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Opens the system location settings; nothing is saved when the user comes
                        // back.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                });
        dialog.show();
    }

    /**
     * The picker shows the year strings but works on indexes, and always opens at index 0, the
     * current year, whatever is shown. OK writes the chosen string into the year field.
     */
    public void yearPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Year: ");

        final NumberPicker np = new NumberPicker(this);

        np.setMinValue(0);
        np.setMaxValue(yearArray.length - 1);
        np.setDisplayedValues(yearArray);
        np.setWrapSelectorWheel(true);
        np.setValue(0);
        // Focus is blocked so the picker does not open the keyboard for typed input.
        np.setFocusable(false);
        np.setFocusableInTouchMode(false);
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AddMasterListActivity.this.year.setText(yearArray[np.getValue()]);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setView(np);

        // The dialog can only be closed with OK or Cancel.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * Same scheme as getNewId, applied to the consumer id cursor: last value plus one, or 1 when
     * there are no rows.
     */
    public int getnewMCRConsumerID() {
        String s = null;
        idd = 0;
        Cursor cursor = db.getMCRConsumerListId();
        try {
            if (cursor.moveToLast()) {
                s = cursor.getString(0);
                idd = Integer.parseInt(s) + 1;
            }
            else
                idd = 1;
        } finally {
            cursor.close();
        }
        Log.d("asd", "" + idd);
        return idd;
    }

    /**
     * Same scheme as getNewId, applied to the customer id cursor: last value plus one, or 1 when
     * there are no rows.
     */
    public int getNewMCRCustomerID() {
        String s = null;
        idd = 0;
        Cursor cursor = db.getMCRCustomerListId();
        try {
            if (cursor.moveToLast()) {
                s = cursor.getString(0);
                idd = Integer.parseInt(s) + 1;
            }
            else
                idd = 1;
        } finally {
            cursor.close();
        }
        Log.d("asd", "" + idd);
        return idd;
    }
}
