/*
 * Shows the stockist call entries stored for one date and the logged-in user, and lets the user
 * add more. onCreate reads the date and ids from the launching intent and the user id from the
 * "login" preferences. It builds the RecyclerView, then reloads it unless the "update" extra is
 * false. A RESULT_OK return from AddStockist triggers another reload from the database. The
 * home-bar menu item clears the task and returns to NavActivity.
 */
package com.belbevik.lpt.ViewStockist;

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
import com.belbevik.lpt.DailyCallReportActivities.AddStockist;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class ViewStockistActivity extends AppCompatActivity {
    boolean UPDATED;
    DatabaseHandler db;
    String date;
    public List<DcrStockistModel> dcrStockistModels = new ArrayList<>();
    private RecyclerView recyclerView;
    private ViewStockistAdapter viewStockistAdapter;
    SharedPreferences sp;
    private String userID;
    /**
     * Request code for AddStockist; any other code or a cancelled result leaves the list as it is.
     */
    private int NEW_STOCKIST = 1;
    /**
     * Static, so each new instance overwrites them, and they keep the ids from the most recently
     * created screen even after it closes.
     */
    public static String idd,useridd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_stocklist);
       getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Stockist List");
        db = DatabaseHandler.getInstance(getApplicationContext());
        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        // Null if no id was saved under "login"; it is used as-is in both queries.
        userID = sp.getString("id", null);
        date = getIntent().getStringExtra("date");
        idd = getIntent().getStringExtra("id");
        useridd = getIntent().getStringExtra("userId");
        // Must run before updateStockistData, which uses the adapter created here.
        prepareViewStockistData();
        // Defaults to true, so the list is queried a second time right after setup unless the
        // caller passes false.
        UPDATED =getIntent().getBooleanExtra("update", true);
        if(UPDATED){
            updateStockistData();
        }


        FloatingActionButton fab = findViewById(R.id.fab_DCR_stockist);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent ( getApplicationContext(), AddStockist.class);
                // Only the date is forwarded; this screen reads no tdate extra.
                i.putExtra("date", date);
                startActivityForResult ( i,NEW_STOCKIST );
            }
        } );
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(requestCode==NEW_STOCKIST && resultCode==RESULT_OK){
            updateStockistData();
        }
    }
    private void updateStockistData() {
        // Gives the adapter a fresh query for the same date and user; dcrStockistModels keeps the
        // list from the first query.
        viewStockistAdapter.setNewStockistData(db.getDcrStockist(date,userID));
        // Redraws every row, since the adapter is handed a whole new list with no finer change
        // notice.
        viewStockistAdapter.notifyDataSetChanged();
    }
    private void prepareViewStockistData() {
        dcrStockistModels = db.getDcrStockist(date,userID);
        recyclerView = findViewById(R.id.recycler_view_stockist);
        viewStockistAdapter = new ViewStockistAdapter(dcrStockistModels,getApplicationContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(viewStockistAdapter);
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
            // The up arrow acts as back; the switch does not return, so the home_bar check and
            // super still run.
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
            // NavActivity does not come here.
            finishAffinity();
        }
        return super.onOptionsItemSelected(item);
    }
}
