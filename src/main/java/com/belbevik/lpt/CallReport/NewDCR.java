/*
 * Creates today's daily call report. onCreate reads the user id and API token from the "login"
 * preferences and builds today's date. It prefills the route number from today's tour programme
 * row and sets the title from the month name and day. The route OK button runs setUp, which
 * resolves the typed route number to a town in routeChk. Save checks location providers, requires
 * a title and a resolved town, and warns if the route differs from the tour programme. It then
 * inserts a DCRModel with zero counts and status "0", records a creation timestamp, posts a log
 * entry to the server and finishes.
 */
package com.belbevik.lpt.CallReport;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NewDCR extends AppCompatActivity {

    EditText title, route_id;
    TextView routeChk, date;
    public String workedWithDCR;
    public String titleDCR, routeID;
    public String townCovered, userID;
    private String[] AreaCover;
    LocationManager locationManager;
    public String todayDate;
    /**
     * todaysRouteNo stays null when there is no tour programme row for today, and then the
     * mismatch warning on save is skipped.
     */
    String todaysRouteNo;
    private DatabaseHandler db;
    SharedPreferences sp;
    DateClass today;
    String apiToken;

    Button save, routeOk;
    Spinner workedWith;
    LinearLayout mainContent;
    DateInfoModelClass todayComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_report);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("New Daily Call Report");
        mainContent = findViewById(R.id.mainContent_addDCR);
        // setupUI finds date, title and route_id, which are used below; db is assigned afterwards,
        // but the save listener only reads it when clicked.
        setupUI();
        db = DatabaseHandler.getInstance(getApplicationContext());

        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        // Both values are null if the preferences hold no login data.
        userID = sp.getString("id", null);
        apiToken=sp.getString("api_token",null);

        today = new DateClass();
        todayComplete = today.getCurrentDate();

        String month = "", day="";

        if (todayComplete.getMonth()<10){
            month="0"+todayComplete.getMonth();
        } else {
            month=String.valueOf(todayComplete.getMonth());
        }

        if (todayComplete.getDay()<10){
            day="0"+todayComplete.getDay();
        } else {
            day=String.valueOf(todayComplete.getDay());
        }


        // Month and day are passed as zero-padded strings, for example "03" and "07", matching the
        // displayed date format.
        Cursor tourProgramme = db.getTourProgrammeToday(userID, String.valueOf(todayComplete.getYear()), month, day);
        if (tourProgramme.moveToFirst()){
            // Column index 4 of the tour programme row is read as the route number.
            todaysRouteNo = tourProgramme.getString(4);
            // This text is set before the watcher is attached below, so nothing is cleared, but
            // routeChk still starts empty and the user must press OK before saving.
            route_id.setText(todaysRouteNo);
        }


        todayDate = todayComplete.getYear()+"-"+month+"-"+day;
        date.setText(todayDate);

        // The default title is the month name followed by the unpadded day, for example the month
        // name then "7".
        title.setText(todayComplete.getMonthName()+" "+todayComplete.getDay());
        // routeOk and routeChk are found here rather than in setupUI, so the text watcher and
        // routeOk listener can only be attached after this point.
        routeOk = findViewById(R.id.routeOk_DCR);
        routeChk = findViewById(R.id.routeChk_DCR);
        route_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A changed route number needs OK again before its town can be saved.
                routeChk.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
            }
        });

        routeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUp();
            }
        });
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupUI(){
        date = findViewById(R.id.tv_date_DCR);
        title = findViewById(R.id.et_title_DCR);
        workedWith = findViewById(R.id.spinner_workedWith_DCR);
        route_id = findViewById(R.id.route_id_DCR);
        save = findViewById(R.id.btn_save_DCR);

        String[] workedWithOptions = {"MH", "ASM", "AM", "MSO", "Alone"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, workedWithOptions);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workedWith.setAdapter(adapter);
        workedWith.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                TextView workedWithStr = (TextView) view;
                workedWithDCR = workedWithStr.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // town is the resolved town text, not the typed route number. The typed number
                // goes into routeID.
                String town = routeChk.getText().toString();
                titleDCR = title.getText().toString();
                townCovered = town;
                routeID = route_id.getText().toString();
                String date_=date.getText().toString();

                // If either location provider is off, an alert is shown and nothing is saved.
                if(!checkLocation()) {
                    return;
                }
                if(title.getText().toString().equals("") || routeChk.getText().toString().equals("")){
                    Toast.makeText(NewDCR.this.getApplicationContext(), "Please fill required field!!", Toast.LENGTH_SHORT).show();
                } else {
                    // A route that differs from the tour programme only triggers a warning; the
                    // report is still saved.
                    if(todaysRouteNo!=null) {
                        if(!todaysRouteNo.equals(routeID)){
                            Toast toast = Toast.makeText(NewDCR.this, "Attention ! This route no. doesn't match with todays Tour program schedule ! ", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 200);
                            toast.show();
                        }
                    }
                    // New reports get an empty id, zero counts and status "0"; addDCR is expected
                    // to assign the stored id.
                    DCRModel DCR = new DCRModel("", titleDCR, todayComplete, workedWithDCR, routeID, townCovered, 0, 0, 0, 0, userID, "0"); //0 status while making new DCR
                    long insertStatus = db.addDCR(DCR);
                    // A result of -1 is treated as a report for today already existing. Retry only
                    // closes the dialog and leaves the form open, while Cancel closes the
                    // activity.
                    if(insertStatus==-1){
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(NewDCR.this);
                        alertDialog.setMessage("DCR for today already Exists,\n please edit or add records to it!");
                        alertDialog.setPositiveButton("Retry",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                        alertDialog.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });

                        AlertDialog alert = alertDialog.create();
                        alert.show();
                    }else{
                        // RESULT_OK is set before finishing so the calling activity can tell a
                        // report was created.
                        setResult(Activity.RESULT_OK);
                        try {
                            String FORMAT = "yyyy-MM-dd HH:mm:ss";
                            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
                            // The timestamp uses the device's default time zone, for example
                            // "yyyy-MM-dd HH:mm:ss" filled with the current local time.
                            String timestamp = sdf.format(new Date());
                            db.addDCRcreate(date_,userID,timestamp);
                            sendManagerNotification(town,date_,timestamp);
                        }finally {
                            finish();
                        }
                    }
                }
            }
        });
    }
    /**
     * Builds a JSON body with a log line, the report date, area, timestamp and user id, and POSTs
     * it with the API token in the query string. The request runs asynchronously, so its response
     * handlers run after save has already called finish.
     */
    public void sendManagerNotification(String area,String dcrDate,String Time){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("log","DCR Created for "+dcrDate+" Area: "+area);
            jsonObject.put("dcrdate",dcrDate);
            jsonObject.put("area",area);
            jsonObject.put("datetime",Time);
            jsonObject.put("userid",userID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url="https://app.example/api/se/log?api_token="+apiToken;

        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                // The raw response text is checked for the balance phrase first; only otherwise is
                // the "error" field read.
                if(response.toString().contains("no balance in your account")){
                    Toast.makeText(NewDCR.this, "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    try {
                        Log.d("RESPONSE",response.toString());
                        // getBoolean throws JSONException when "error" is missing or not a
                        // boolean, and that exception is only printed.
                        boolean error=response.getBoolean("error");
                        if(error){
                            Toast.makeText(NewDCR.this, "Could not sent message", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only timeout and no-connection failures show a toast; other Volley errors are
                // silent.
                if ( error instanceof TimeoutError) {
                    Toast.makeText(NewDCR.this, "Time Out Error", Toast.LENGTH_SHORT).show();
                }
                if(error instanceof NoConnectionError){
                    Toast.makeText(NewDCR.this, "No Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        requestQueue.add(request);
        // This policy reports a 50000 ms timeout, and retry rethrows the error, so a failed
        // attempt is not repeated.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
    }

    public void setUp(){

        // Works like setUp in EditDCR, but looks the route up against the current year rather than
        // a stored report's year.
        if(!route_id.getText().toString().equals("")){
            String route = db.getRouteList(userID, route_id.getText().toString(), String.valueOf(todayComplete.getYear()));
            if(route==null){
                Toast.makeText(this, "Route number doesn't exists", Toast.LENGTH_SHORT).show();
                routeChk.setText("");
            } else {
                routeChk.setText(route);
            }
        } else {
            Toast.makeText(this, "Please set tour programme first or type route no", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows the settings alert when location is off, then returns the provider state checked
     * again, so a false result stops the save.
     */
    private boolean checkLocation() {
        if(!isLocationEnabled())
            showAlert();
        return isLocationEnabled();
    }
    private boolean isLocationEnabled() {
        // GPS and network providers must both be enabled; either one off counts as disabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
    /**
     * The settings button opens the system location screen, and after enabling location the user
     * must press save again; Cancel only dismisses the alert.
     */
    private void showAlert() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Enable Location")
                .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(myIntent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
        dialog.show();
    }
}
