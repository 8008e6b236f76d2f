/*
 * Shows the doctor call entries of one date for the logged-in user in a RecyclerView. onCreate
 * reads the date and the report's id and user from the intent. It loads the rows from
 * DatabaseHandler into a ViewCustomerAdapter and may reload them straight away. The add button
 * opens AddCustomer with the same date under a request code, and onActivityResult reloads the list
 * after a successful add. The home menu item starts NavActivity and finishes this activity
 * together with those below it of the same affinity.
 */
package com.belbevik.lpt.ViewCustomer;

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
import com.belbevik.lpt.DailyCallReportActivities.AddCustomer;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the doctor call entries for one date and user, and opens AddCustomer to add more. The
 * list reloads when that screen returns RESULT_OK.
 */
public class ViewCustomerActivity extends AppCompatActivity {
    /**
     * This is true unless the caller passes "update" as false. It decides whether onCreate runs a
     * second query right after the first.
     */
    boolean UPDATED;
    DatabaseHandler db;
    String date;
    public List<DcrCustomerModel> dcrCustomerModelList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ViewCustomerAdapter viewCustomerAdapter;
    SharedPreferences sp;
    private String userID;
    /**
     * Request code for AddCustomer, checked in onActivityResult so only that screen's result
     * triggers a reload.
     */
    private int NEW_CUSTOMER = 1;
    /**
     * The report's id and user: static so AddCustomer, EditCustomerActivity and the adapter can
     * reset the report's status. Each new instance overwrites them.
     */
    public static String idd, useridd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_customer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Doctor List");
        db = DatabaseHandler.getInstance(getApplicationContext());
        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        // Rows are queried by this stored login id, not by the useridd taken from the intent.
        userID = sp.getString("id", null);
        date = getIntent().getStringExtra("date");
        idd = getIntent().getStringExtra("id");
        useridd = getIntent().getStringExtra("userId");
        // This must run before updateCustomerData, which calls methods on viewCustomerAdapter and
        // needs it to exist.
        prepareViewCustomerData();
        UPDATED = getIntent().getBooleanExtra("update", true);
        if (UPDATED) {
            updateCustomerData();
        }

        FloatingActionButton fab = findViewById(R.id.fab_DCR_customer);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the date is passed to AddCustomer.
                Intent i = new Intent(getApplicationContext(), AddCustomer.class);
                i.putExtra("date", date);
                startActivityForResult(i, NEW_CUSTOMER);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NEW_CUSTOMER && resultCode == RESULT_OK) {
            updateCustomerData();
        }
    }

    /**
     * Queries the rows again, hands the new list to the adapter and redraws all cards. After this
     * the adapter's list is a different object from dcrCustomerModelList, so removals made in the
     * adapter no longer show in that field.
     */
    private void updateCustomerData() {
        viewCustomerAdapter.setNewCustomerData(db.getDcrCustomer(date, userID));
        viewCustomerAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter is given the same list object as dcrCustomerModelList, so until the first reload
     * a delete in the adapter also shrinks this field.
     */
    private void prepareViewCustomerData() {
        dcrCustomerModelList = db.getDcrCustomer(date, userID);
        recyclerView = findViewById(R.id.recycler_view_customer);
        viewCustomerAdapter = new ViewCustomerAdapter(dcrCustomerModelList, getApplicationContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(viewCustomerAdapter);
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
            onBackPressed();
        }
        if (id == R.id.home_bar) {
            Intent i = new Intent(this, NavActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finishAffinity();
        }
        return super.onOptionsItemSelected(item);
    }
}
