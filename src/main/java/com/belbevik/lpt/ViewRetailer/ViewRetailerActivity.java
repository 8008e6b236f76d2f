/*
 * Shows the retailer (chemist) call entries stored for one date and the logged-in user as a
 * scrolling list, and lets the user add more. onCreate reads the date and ids from the launching
 * intent and the user id from the "login" preferences. It then builds the RecyclerView through
 * prepareViewConsumerData and reloads it through updateConsumerData. The add button opens
 * AddRetailer for a result, and an OK result triggers the same reload, so new rows come from the
 * database rather than from anything AddRetailer returns. The home-bar menu item clears the task
 * and returns to NavActivity.
 */
package com.belbevik.lpt.ViewRetailer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.DailyCallReportActivities.AddRetailer;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class ViewRetailerActivity extends AppCompatActivity {
    /**
     * Taken from the "update" extra, which defaults to true, so a launch without that extra also
     * reloads once after setup.
     */
    boolean UPDATED;
    DatabaseHandler db;
    String date;
    public List<DcrRetailerModel> dcrRetailerModelList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ViewRetailerAdapter viewRetailerAdapter;
    SharedPreferences sp;
    private String userID;
    /**
     * Request code for AddRetailer; onActivityResult reloads only when this code comes back
     * together with RESULT_OK.
     */
    private int NEW_CONSUMER = 1;
    /**
     * These are static so ViewRetailerAdapter can read them when a row is deleted, and EditRetailerActivity
     * when it reopens this list. Each new instance overwrites the values the previous one left.
     */
    public static String idd, useridd, tDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_consumer);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().
                setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Chemist List");
        db = DatabaseHandler.getInstance(getApplicationContext());
        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        // Null when no id has been saved under "login"; it is passed as-is to every database query
        // here.
        userID = sp.getString("id", null);
        date = getIntent().getStringExtra("date");
        tDate = getIntent().getStringExtra("tdate");
        idd = getIntent().getStringExtra("id");
        useridd = getIntent().getStringExtra("userId");
        // Must run before updateConsumerData, which uses the adapter created here; reversing the
        // order would call a method on a null adapter.
        prepareViewConsumerData();
        UPDATED = getIntent().getBooleanExtra("update", true);
        if (UPDATED) {
            updateConsumerData();
        }


        FloatingActionButton fab = findViewById(R.id.fab_DCR_consumer);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), AddRetailer.class);
                i.putExtra("date", date);
                i.putExtra("tdate", tDate);
                startActivityForResult(i, NEW_CONSUMER);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == NEW_CONSUMER && resultCode == RESULT_OK) {
            updateConsumerData();
        }
    }

    private void updateConsumerData() {
        // Gives the adapter a fresh query for the same date and user; the activity's own
        // dcrRetailerModelList keeps pointing at the list from prepareViewConsumerData.
        viewRetailerAdapter.setNewConsumerData(db.getDcrConsumer(date, userID));
        // Needed because setNewConsumerData only swaps the list reference and tells the
        // RecyclerView nothing.
        viewRetailerAdapter.notifyDataSetChanged();
    }

    private void prepareViewConsumerData() {
        dcrRetailerModelList = db.getDcrConsumer(date, userID);
        recyclerView = findViewById(R.id.recycler_view_consumer);
        viewRetailerAdapter = new ViewRetailerAdapter(dcrRetailerModelList, getApplicationContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(viewRetailerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action-bar up arrow behaves like the back key; the switch does not return, so
            // the home_bar check and super still run afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        if (id == R.id.home_bar) {
            Intent i = new Intent(this, NavActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            // Finishes this activity and those below it with the same affinity, so back from
            // NavActivity does not return here.
            finishAffinity();
        }
        return super.onOptionsItemSelected(item);
    }
}
