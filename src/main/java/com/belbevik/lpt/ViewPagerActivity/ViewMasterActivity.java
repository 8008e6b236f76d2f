/*
 * Shows three vertical lists for one route, user and year, all taken from the launching intent
 * once in onCreate. onCreate only prepares the RecyclerViews. The data are queried in prepareData,
 * which onResume calls, so the first load happens on the first resume. Every return from an edit
 * screen queries again and replaces all three adapters. The menu either goes back or restarts at
 * NavActivity in a new task.
 */
package com.belbevik.lpt.ViewPagerActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

import java.util.List;

/**
 * Shows one route's doctors, chemists and stockists (extras route_no, userId, year), each list
 * reloaded from the database on resume so edits show at once.
 */
public class ViewMasterActivity extends AppCompatActivity {

    private DatabaseHandler db;
    /**
     * Route keys are kept for the life of the activity and passed unchanged to all three list
     * queries.
     */
    private String route_no, userId, year;
    private RecyclerView doctorView, chemistView, stockistView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_master);

        route_no = getIntent().getStringExtra("route_no");
        userId = getIntent().getStringExtra("userId");
        year = getIntent().getStringExtra("year");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A missing extra shows as "null" in the title, because string concatenation turns a null
        // reference into that text.
        getSupportActionBar().setTitle("Route " + route_no + " (" + year + ")");

        db = DatabaseHandler.getInstance(getApplicationContext());
        doctorView = setUpList(R.id.recyclerview_doctor);
        chemistView = setUpList(R.id.recyclerview_chemist);
        stockistView = setUpList(R.id.recyclerview_stockist);
    }

    /**
     * Gives a list a vertical LinearLayoutManager and default item animations, and turns off its
     * nested scrolling. The adapter is attached later by prepareData.
     */
    private RecyclerView setUpList(int id) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        return recyclerView;
    }

    /**
     * The three queries run on the calling thread, which is the main thread when called from
     * onResume. New adapters are built on every call, so nothing from the previous adapters is
     * carried over.
     */
    private void prepareData() {
        List<CustomerMCRModel> doctors = db.getMCRCustomerList(route_no, userId, year);
        List<ConsumerMCRModel> chemists = db.getMCRConsumerList(route_no, userId, year);
        List<ConsumerMCRModel> stockists = db.getMCRStockistList(route_no, userId, year);
        doctorView.setAdapter(new ViewMCRCustomerAdapter(doctors));
        chemistView.setAdapter(new ViewConsumerMCRAdapter(chemists));
        stockistView.setAdapter(new ViewStockistMCRAdapter(stockists));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placing the load here, not in onCreate, is what makes edits saved on another screen
        // appear when the user comes back.
        prepareData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // FLAG_ACTIVITY_NEW_TASK together with finishAffinity closes this activity and those below
        // it in its task that share its affinity.
        if (id == R.id.home_bar) {
            Intent intent = new Intent(this, NavActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        }
        return super.onOptionsItemSelected(item);
    }
}
