/*
 * Shows the tour programme entries of one month for the logged-in user as a scrolling list.
 * onCreate copies year, month, id and userId from the launching intent into static fields, which
 * ProgrammeDetailAdapter reads later when an entry is deleted. It then loads the rows through
 * DatabaseHandler.getProgrammeDetail. onResume reloads the list, so entries added or edited in the
 * screens it starts appear on return. The floating button opens the add screen for the same year
 * and month, and the action bar either goes back or clears the task and returns to NavActivity.
 */
package com.belbevik.lpt.TourProgramme;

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
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class ProgrammeDetailActivity extends AppCompatActivity {
    private List<AddProgrammeDetailModel> programmeDetails = new ArrayList<>();
    private ProgrammeDetailAdapter programmeDetailAdapter;
    private RecyclerView recyclerView;

    /**
     * These are static, so they hold the values from the most recently created instance; onCreate
     * sets them from the intent extras.
     */
    public static String year;
    public static String month;
    private String userId;
    private SharedPreferences sp;
    /**
     * ProgrammeDetailAdapter reads these when deleting a row, to reset the parent tour record
     * through DatabaseHandler.updateTour.
     */
    static String idd;
    static String useridd;
    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programme_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Tour Programme Detail");
        db = DatabaseHandler.getInstance(getApplicationContext());
        sp = this.getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        // The stored login id filters the rows that prepareTourData loads.
        userId = sp.getString("id", String.valueOf(sp));
        // The launcher must supply these extras; a missing one leaves its field null.
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        idd = getIntent().getStringExtra("id");
        useridd = getIntent().getStringExtra("userId");

        recyclerView = findViewById(R.id.recyclerview_orderpad);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // This runs before onResume, which loads the list again, so on first start the rows are
        // read twice.
        prepareTourData();

        FloatingActionButton fabButton = findViewById(R.id.fab);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only year and month are passed on; the id extras are not forwarded to the add
                // screen.
                Intent i = new Intent(getApplicationContext(), AddProgrammeDetailActivity.class);
                i.putExtra("year", year);
                i.putExtra("month", month);
                startActivity(i);
            }
        });
    }

    /**
     * Each call builds a new adapter over a fresh query instead of updating the old list, so the
     * list shows what the database holds at that moment.
     */
    private void prepareTourData() {
        programmeDetails = db.getProgrammeDetail(month, year, userId);
        programmeDetailAdapter = new ProgrammeDetailAdapter(ProgrammeDetailActivity.this, programmeDetails);
        recyclerView.setAdapter(programmeDetailAdapter);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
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
        return super.onOptionsItemSelected(item);
    }
}
