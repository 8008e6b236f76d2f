/*
 * Displays one daily call report and opens its three visit lists. The date, tdate, id and userId
 * extras arrive from the caller and are passed unchanged to whichever list is opened, so each list
 * works on the same report. Counts are keyed by the unpadded date and the user id; the padded date
 * is only displayed. Back, up and the home item behave as on the report list: home restarts
 * NavActivity and clears this task's screens.
 */
package com.belbevik.lpt.DailyCallReportActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.CallReport.DcrCountsModel;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;
import com.belbevik.lpt.ViewCustomer.ViewCustomerActivity;
import com.belbevik.lpt.ViewRetailer.ViewRetailerActivity;
import com.belbevik.lpt.ViewStockist.ViewStockistActivity;

/**
 * Shows one daily call report with its visit counts and opens its doctor, chemist and stockist
 * visit lists. "date" is the unpadded report date the visits are stored under, "tdate" the
 * zero-padded one that AddRetailer uses to find the day's order pad.
 */
public class ViewReport extends AppCompatActivity {
    DatabaseHandler db;
    /**
     * id is the report's own id. It is not read here except to forward it through openList.
     */
    private String date, tdate, id, userId;
    /**
     * Each visit kind has two views: a count for this report's date and a total. Pfdf has counts
     * but no list button.
     */
    TextView title, reportDate, doctorCount, doctorTotal, pfdfCount, pfdfTotal, chemistCount, chemistTotal, stockistCount, stockistTotal;
    Button doctor, chemist, stockist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("View Report");
        db = DatabaseHandler.getInstance(getApplicationContext());
        date = getIntent().getStringExtra("date");
        // Any extra the caller leaves out is null. The null is then shown, queried or forwarded as
        // is.
        tdate = getIntent().getStringExtra("tdate");
        id = getIntent().getStringExtra("id");
        userId = getIntent().getStringExtra("userId");

        title = findViewById(R.id.tv_title_viewReport);
        reportDate = findViewById(R.id.tv_date_viewReport);
        doctorCount = findViewById(R.id.tv_doctorCount_viewReport);
        doctorTotal = findViewById(R.id.tv_doctorTotal_viewReport);
        pfdfCount = findViewById(R.id.tv_pfdfCount_viewReport);
        pfdfTotal = findViewById(R.id.tv_pfdfTotal_viewReport);
        chemistCount = findViewById(R.id.tv_chemistCount_viewReport);
        chemistTotal = findViewById(R.id.tv_chemistTotal_viewReport);
        stockistCount = findViewById(R.id.tv_stockistCount_viewReport);
        stockistTotal = findViewById(R.id.tv_stockistTotal_viewReport);
        doctor = findViewById(R.id.btn_doctor_viewReport);
        chemist = findViewById(R.id.btn_chemist_viewReport);
        stockist = findViewById(R.id.btn_stockist_viewReport);

        // The title comes from the caller rather than the database, so it shows whatever label the
        // list row passed.
        title.setText(getIntent().getStringExtra("title"));
        // The padded form is the one displayed, for example "2080-01-05" rather than "2080-1-5".
        reportDate.setText(tdate);

        doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openList(ViewCustomerActivity.class);
            }
        });
        chemist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openList(ViewRetailerActivity.class);
            }
        });
        stockist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openList(ViewStockistActivity.class);
            }
        });
    }

    /**
     * Counts are read on every resume, so visits added or deleted in a list show when it returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Keyed by the unpadded date, which is the form the visits are stored under, not the
        // padded tdate that is displayed.
        DcrCountsModel counts = db.getDcrCounts(date, userId);
        // The model's counts are numeric, so String.valueOf is needed; TextView.setText(int) would
        // treat them as resource ids.
        doctorCount.setText(String.valueOf(counts.getTodayVet()));
        doctorTotal.setText(String.valueOf(counts.getTotalVet()));
        pfdfCount.setText(String.valueOf(counts.getTodayPfdf()));
        pfdfTotal.setText(String.valueOf(counts.getTotalPfdf()));
        chemistCount.setText(String.valueOf(counts.getTodayRetailer()));
        chemistTotal.setText(String.valueOf(counts.getTotalRetailer()));
        stockistCount.setText(String.valueOf(counts.getTodayStockist()));
        stockistTotal.setText(String.valueOf(counts.getTotalStockist()));
    }

    /**
     * Passes both date forms plus id and userId, so every list screen receives the same keys
     * regardless of which button opened it.
     */
    private void openList(Class<?> listActivity) {
        Intent i = new Intent(this, listActivity);
        i.putExtra("date", date);
        i.putExtra("tdate", tdate);
        i.putExtra("id", id);
        i.putExtra("userId", userId);
        startActivity(i);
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
            // Closes this screen and the ones below it in the task that share its affinity,
            // leaving the new home screen alone.
            finishAffinity();
        }
        return super.onOptionsItemSelected(item);
    }
}
