/*
 * Lists the current user's locations recorded today, read from the local database. onCreate only
 * sets up the toolbar, the empty-state view and the RecyclerView. Each onResume queries
 * DatabaseHandler for rows matching the saved user id and today's date. It then builds a new
 * LocationAdapter from the result and shows or hides the "no location" view. The home toolbar item
 * clears the task and reopens NavActivity.
 */
package com.belbevik.lpt.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.LocationAdapter;
import com.belbevik.lpt.MiscellaneousClasses.LocationModel;
import com.belbevik.lpt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserLocationActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * preparelocationData replaces this list with the database result, so it only starts out
     * empty.
     */
    public List<LocationModel> locationModelList = new ArrayList<>();
    public LocationAdapter locationAdapter;

    DatabaseHandler db;
    SharedPreferences sp;
    TextView nodata;
    private String userID;
    String apiToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_location);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Location");

        nodata = findViewById(R.id.nolocation);
        db = DatabaseHandler.getInstance(getApplicationContext());
        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        apiToken = sp.getString("api_token", null);
        // Null when nobody has logged in. It is passed unchanged to the location query.
        userID  = sp.getString("id", null);


        // No adapter is attached here. The list is filled in onResume, which always runs after
        // onCreate.
        recyclerView = findViewById(R.id.rv_location);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);

    }

    private void preparelocationData(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date as a four-digit year, month and day separated by dashes, in the device's
        // default time zone. This string is the key passed to getTodaysLocation.
        String formattedDate = df.format(new Date());

        // This empties the list object the previous adapter still holds, just before the field is
        // pointed at the new query result.
        locationModelList.clear();

        locationModelList = db.getTodaysLocation(userID, formattedDate);

        // The empty-state view shows only while there are no rows.
        if(locationModelList.size() == 0){
            nodata.setVisibility(View.VISIBLE);

        } else {
            nodata.setVisibility(View.GONE);
        }

        // A fresh adapter is attached every time, so the RecyclerView always reflects the latest
        // query.
        locationAdapter = new LocationAdapter(locationModelList);
        recyclerView.setAdapter(locationAdapter);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            onBackPressed();
        }
        if (id == R.id.home_bar) {
            Intent intent = new Intent(this, NavActivity.class);
            // setFlags replaces the earlier flags and addFlags adds to them, so all three flags are
            // in effect when the intent starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The data is reloaded each time the screen comes to the foreground, so locations recorded
        // while it was in the background show up when you return.
        preparelocationData();

    }
}
