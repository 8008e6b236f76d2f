/*
 * Lists route records for the signed-in user one year at a time, with the year picked from a
 * spinner of years found in the local database. Choosing a year, or returning to the screen,
 * rebuilds the adapter from DatabaseHandler.getMCRList. The refresh menu item fetches review flags
 * from the server for the current year, writes them to the database and reloads the list. The
 * static defaultYear links these paths: updateSpinnerData resets it to the first year, spinner
 * selection overwrites it, and getData puts it in its URL. The floating button opens the add
 * screen.
 */
package com.belbevik.lpt.MasterCustomerList;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterCustomerListActivity extends AppCompatActivity {

    private DatabaseHandler db;
    private SharedPreferences sp;
    private long result;
    private String api, userId, route_no, status;
    private DateClass today;
    private RecyclerView recyclerView;
    private List<MasterCustomerModel> masterCustomerModels = new ArrayList<>();
    private MasterCustomerAdapter masterCustomerAdapter;
    private DateInfoModelClass todayComplete;
    /**
     * Because it is static, its value outlives this activity instance; it stays empty until a year
     * list with at least one entry is loaded.
     */
    static String defaultYear = "";

    private Spinner yearSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_customer_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Master Customer List Route");

        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        api = sp.getString("api_token", String.valueOf(sp));
        // The stored id filters every database query and status update on this screen.
        userId = sp.getString("id", String.valueOf(sp));
        today = new DateClass();
        db = DatabaseHandler.getInstance(getApplicationContext());
        todayComplete = today.getCurrentDate();
        recyclerView = findViewById(R.id.recyclerview_customer);
        yearSpinner = findViewById(R.id.yearSpinner);

        updateSpinnerData();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        FloatingActionButton addMasterList = findViewById(R.id.fab_masterList);
        addMasterList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddMasterListActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Rebuilds the spinner from the years stored for the user. With an empty list the spinner has
     * no items and defaultYear keeps its earlier value.
     */
    private void updateSpinnerData() {
        final ArrayList<String> yearList = db.getMCRYearList(userId);

        if (yearList.size() > 0) {
            defaultYear = yearList.get(0);
        }
        String[] yearArray = new String[yearList.size()];
        yearArray = yearList.toArray(yearArray);

        ArrayAdapter yearSpinnerAdapter = new ArrayAdapter<>(this
                , R.layout.spinner_item, yearArray);
        yearSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearSpinnerAdapter);

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a year both records it for getData and reloads the list for that year.
                defaultYear = yearList.get(position);
                prepareData(yearList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void getData() {
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The year goes in the path and the token in the query; an empty defaultYear leaves the
        // path ending in review/.
        String url = "https://application.example/api/se/mcr/review/" + defaultYear + "?api_token=" + api;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("no balance in your account")) {
                    Toast.makeText(MasterCustomerListActivity.this, "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    try {
                        Log.d("MCR REVIEW", response);

                        JSONObject responseObject = new JSONObject(response);
                        JSONArray jsonArray = responseObject.getJSONArray("mcr");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            route_no = jsonObject.getString("route_no");
                            // A review value of 0 is stored as 2, the adapter's pending status.
                            // Any other value is stored as received, so 1 shows as synced in the
                            // adapter.
                            int isReview=Integer.parseInt(jsonObject.getString("is_review"));
                            // not yet reviewed on the server: keep as pending
                            if (isReview==0){
                                status="2";
                            }else{
                                status=jsonObject.getString("is_review");
                            }
                             result = db.updateStatusMCRNew(route_no, userId, status, defaultYear);
                        }
                        // result holds only the last update's return value, so the toast depends
                        // on the last route in the array. With an empty array, result keeps its
                        // earlier value.
                        if (result > 0) {
                            Toast.makeText(MasterCustomerListActivity.this, "Status Successfully Synced", Toast.LENGTH_SHORT).show();
                        }
                        // Reloads from the database so the new statuses show; there is no
                        // selection when no years are stored.
                        if (yearSpinner.getSelectedItem() != null) {
                            prepareData(yearSpinner.getSelectedItem().toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());

            }
        });
        requestQueue.add(stringRequest);
    }

    private void prepareData(String defaultYear) {
        // A new adapter is built on each call. The parameter shadows the static field, so only the
        // year passed in is used.
        masterCustomerModels = db.getMCRList(userId, defaultYear);
        masterCustomerAdapter = new MasterCustomerAdapter(this, masterCustomerModels);
        recyclerView.setAdapter(masterCustomerAdapter);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSpinnerData();
        // updateSpinnerData has just reset defaultYear to the first stored year, so resuming shows
        // that year; the check skips loading when no year has been found.
        if (!defaultYear.isEmpty()) {
            prepareData(defaultYear);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // This case has no break, but the later ifs test other ids, so the home arrow only
            // navigates back.
            case android.R.id.home:
                onBackPressed();

        }
        if (id == R.id.home_bar) {
            Intent intent = new Intent(MasterCustomerListActivity.this, NavActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // These flags together with finishAffinity leave the navigation screen as the new root
            // of the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        }
        if (id == R.id.refresh_bar){
            getData();
        }
        return super.onOptionsItemSelected(item);
    }
}
