/*
 * Lists all tour programmes of the logged-in user from the local database and can sync their
 * review status from the server. onCreate reads the api token and user id from the login
 * preferences, loads the list, and creates a Handler on the main thread. onResume reloads the
 * list, so tours added in AddTourActivity show on return. The refresh menu item calls getData,
 * which fetches the current year's review data with Volley and writes each month's status through
 * updateTPSync. When any row changed, getData posts message 0 to the Handler, which reloads the
 * list and shows a toast.
 */
package com.belbevik.lpt.TourProgramme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class TourProgrammeActivity extends AppCompatActivity {
    private List<TourProgrammeModel> tourProgrammes = new ArrayList<>();
    private TourProgrammeAdapter tourProgrammeAdapter;
    private RecyclerView recyclerView;
    private SharedPreferences sp;
    private String api, userId;
    /**
     * The date is fixed when onCreate runs, and its year decides which year getData asks the
     * server for.
     */
    private DateClass today;
    private DateInfoModelClass todayComplete;
    /**
     * It is created in onCreate on the main thread, so its messages are handled there. getData
     * relies on it already being set when refresh is chosen.
     */
    private Handler handler;
    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_programme);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Tour Programme");
        sp = this.getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);


        recyclerView = findViewById(R.id.recyclerview_orderpad);

        today = new DateClass();
        db = DatabaseHandler.getInstance(getApplicationContext());

        todayComplete = today.getCurrentDate();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // getData appends this token to every request as a query parameter.
        api = sp.getString("api_token", String.valueOf(sp));
        userId = sp.getString("id", String.valueOf(sp));

        prepareTourData();

        FloatingActionButton fabButton = findViewById(R.id.fab);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AddTourActivity.class);
                startActivity(i);
            }
        });

        // Only message 0 is handled; any other what value is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 0) {
                    prepareTourData();
                    Toast.makeText(TourProgrammeActivity.this, "Status Successfully Synced", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Each call replaces the adapter with one built over a fresh query, so the list shows the
     * database as it stands at that moment.
     */
    private void prepareTourData() {
        Log.d("Reading: ", "Reading all contacts..");
        tourProgrammes = db.getAllTourProgramme(userId);
        tourProgrammeAdapter = new TourProgrammeAdapter(getApplicationContext(), tourProgrammes);
        recyclerView.setAdapter(tourProgrammeAdapter);
    }

    public void getData() {
        // A new request queue is made on every call. Volley delivers both listeners on the main
        // thread.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        // The year segment comes from todayComplete, so only programmes of the year that was
        // current at onCreate are fetched.
        String uri = "https://tour.example/api/se/tp/review/" + String.valueOf(todayComplete.getYear()) + "?api_token=" + api;
        StringRequest request = new StringRequest(Request.Method.GET, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A plain-text refusal from the server is detected by substring before any
                        // JSON parsing, so such a reply never reaches the parser.
                        if (response.contains("no balance in your account")) {
                            Toast.makeText(TourProgrammeActivity.this, "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                long value = 0;
                                JSONObject reader = new JSONObject(response);
                                // A JSONException here or later in the loop stops it. Months
                                // already written stay written, and no reload message is sent.
                                JSONArray tpArray  = reader.getJSONArray("tp");

                                for (int i = 0; i < tpArray.length(); i++) {
                                    JSONObject tpObject = tpArray.getJSONObject(i);

                                    String date = tpObject.getString("tour_month");
                                    // tour_month must be two parts joined by a dash, year first.
                                    // For "YYYY-04" the year part is kept as text and "04" becomes
                                    // "Shrawan" through getMonths.
                                    String yearMonth[] = date.split("-");
                                    String year = yearMonth[0];
                                    String month = yearMonth[1];
                                    String monthName = getMonths(month);
                                    // is_review must be numeric text; anything else makes parseInt
                                    // throw NumberFormatException.
                                    int isReview = Integer.parseInt(tpObject.getString("is_review"));
                                    String reviewD = null;
                                    // A review value of 0 is stored as "2". Any other value is
                                    // stored as the server's string unchanged, so "1" stays "1".
                                    if (isReview == 0) {
                                        reviewD = "2";
                                    } else {
                                        reviewD = tpObject.getString("is_review");
                                    }

                                    // value counts the rows updated over all months, so the list
                                    // reloads when any stored month changed.
                                    value += db.updateTPSync(year, monthName, userId, reviewD);
                                }

                                // The list reloads only when at least one row changed, so a sync
                                // with no changes shows no toast.
                                if (value > 0) {
                                    handler.sendEmptyMessage(0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the list stays as it is and the user sees
                // nothing.
                VolleyLog.d("Error: " + error.getMessage());
            }
        });
        queue.add(request);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_report, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        prepareTourData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Clearing the task and calling finishAffinity leave NavActivity as the only screen in the
        // back stack.
        if(id == R.id.home_bar){
            Intent intent = new Intent(this, NavActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        }
        // Refresh starts an asynchronous sync; the list updates later through the Handler.
        if (id == R.id.refresh_bar) {
            getData();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same mapping as ProgrammeDetailAdapter.getMonths, from "01" to "Baisakh" up to "12" to
     * "Chaitra". Any other code gives null, which getData then passes to updateTPSync as the month
     * name.
     */
    public String getMonths(String month) {
        String monthDate = null;

        switch (month) {
            case "01":
                monthDate = "Baisakh";
                break;
            case "02":
                monthDate = "Jestha";
                break;
            case "03":
                monthDate = "Ashar";
                break;
            case "04":
                monthDate = "Shrawan";
                break;
            case "05":
                monthDate = "Bhadra";
                break;
            case "06":
                monthDate = "Ashoj";
                break;
            case "07":
                monthDate = "Kartik";
                break;
            case "08":
                monthDate = "Mangsir";
                break;
            case "09":
                monthDate = "Poush";
                break;
            case "10":
                monthDate = "Magh";
                break;
            case "11":
                monthDate = "Falgun";
                break;
            case "12":
                monthDate = "Chaitra";
                break;
        }
        return monthDate;
    }
}
