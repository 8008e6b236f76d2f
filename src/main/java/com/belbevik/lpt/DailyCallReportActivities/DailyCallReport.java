/*
 * Shows the user's daily call reports in a RecyclerView through CallReportAdapter. The list comes
 * from db.getallDCR for the id stored in the "login" preferences. The FAB opens NewDCR. The up
 * arrow acts as back, and the home item restarts NavActivity and closes this task's screens.
 */
package com.belbevik.lpt.DailyCallReportActivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.CallReport.CallReportAdapter;
import com.belbevik.lpt.CallReport.NewDCR;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Lists the user's daily call reports. The list is read again on every resume, so a report added
 * in NewDCR or changed in a visit list shows up when this screen returns.
 */
public class DailyCallReport extends AppCompatActivity {
    DatabaseHandler db;
    private RecyclerView recyclerView;
    private CallReportAdapter callReportAdapter;
    SharedPreferences sp;
    private String userID;
    /**
     * Request code for NewDCR. The list on return is refreshed by onResume, not by this code.
     */
    private int NEW_DCR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_call_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Daily Call Report");
        db = DatabaseHandler.getInstance(getApplicationContext());
        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        // Null when no id is stored, and then passed as is to every getallDCR call.
        userID = sp.getString("id", null);

        recyclerView = findViewById(R.id.recycler_view_DCR);
        // The list loaded here is replaced almost at once, because onResume always follows
        // onCreate and queries again.
        callReportAdapter = new CallReportAdapter(db.getallDCR(userID), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(callReportAdapter);

        FloatingActionButton fab = findViewById(R.id.fab_DCR);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), NewDCR.class);
                // Started for a result only so the request code is attached. No returned data is
                // read in this class.
                startActivityForResult(i, NEW_DCR);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setNewData only swaps the list, so the view is told to redraw here.
        callReportAdapter.setNewData(db.getallDCR(userID));
        callReportAdapter.notifyDataSetChanged();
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
        if (id == android.R.id.home) {
            // The up arrow behaves like the back key.
            onBackPressed();
        }
        if (id == R.id.home_bar) {
            Intent i = new Intent(this, NavActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            // finishAffinity closes this screen and the ones below it in the task that share its
            // affinity, so back from the new home screen does not come here.
            finishAffinity();
        }
        return super.onOptionsItemSelected(item);
    }
}
