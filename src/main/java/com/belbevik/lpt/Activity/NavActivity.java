/*
 * Sets up the home screen. It reads the logged-in user id from the "login" preferences, asks for
 * fine location if that is not granted, and on a fresh start puts HomeFragment in the container.
 * startSync is the only place here that starts SyncService. It hands the service a ResultReceiver
 * whose callback writes progress to the status line and, once the sync finishes, asks the shown
 * HomeFragment to reload its tour data. The options menu either starts that sync or opens one of
 * the other screens.
 */
package com.belbevik.lpt.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.belbevik.lpt.Fragments.HomeFragment;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MasterCustomerList.MasterCustomerListActivity;
import com.belbevik.lpt.MiscellaneousClasses.SyncService;
import com.belbevik.lpt.OrderPad.OrderPadActivity;
import com.belbevik.lpt.R;
import com.belbevik.lpt.RequestForm.ViewRequestActivity;
import com.belbevik.lpt.UserProfile.UserProfileActivity;

/**
 * Home screen: hosts HomeFragment, opens the screens the dashboard tiles do not, and runs the
 * master-data sync (SyncService) from its menu and at the first start of a user with no routes.
 */
public class NavActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions so a permission result can be matched to this
     * request.
     */
    private static final int LOCATION_REQUEST = 1;
    SharedPreferences sp;
    DatabaseHandler db;
    private String userID;
    TextView syncStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        getSupportActionBar().setTitle("Home");

        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        // Stays null when no id was stored, and that null is then passed straight to the route
        // query below.
        userID = sp.getString("id", null);
        db = DatabaseHandler.getInstance(getApplicationContext());
        syncStatus = findViewById(R.id.tv_sync_status);

        // LocationService records nothing without this permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
        }

        // A null state means a first creation. After a rotation the fragment manager restores
        // HomeFragment itself, so this block neither adds a second fragment nor starts another
        // sync.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new HomeFragment())
                    .commit();
            // Routes, customers, tours and order items come only from the sync; a new user has
            // none. A sync clears every stored route, so it does not run on every visit home.
            if (db.getMCRYearList(userID).isEmpty()) {
                startSync();
            }
        }
    }

    private void startSync() {
        Intent intent = new Intent(this, SyncService.class);
        // new Handler() binds to the looper of the calling thread. startSync runs from onCreate or
        // the menu, both on the main thread, so onReceiveResult can touch views directly.
        intent.putExtra("receiver", new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // The status line stays hidden until the first result arrives from the service.
                syncStatus.setVisibility(View.VISIBLE);
                switch (resultCode) {
                    case SyncService.STATUS_RUNNING:
                        syncStatus.setText("Syncing data...");
                        break;
                    case SyncService.STATUS_FINISHED:
                        // Bundle.getBoolean returns false for a missing key, so a finished result
                        // without "result" shows "Sync failed.".
                        syncStatus.setText(resultData.getBoolean("result") ? "Sync finished." : "Sync failed.");
                        // The fragment may be gone or have no view while the sync was running.
                        // Both are checked so setTourData runs only on a live view.
                        HomeFragment home = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                        if (home != null && home.getView() != null) {
                            home.setTourData();
                        }
                        break;
                    case SyncService.STATUS_ERROR:
                        // A missing EXTRA_TEXT makes string concatenation print "Sync error:
                        // null".
                        syncStatus.setText("Sync error: " + resultData.getString(Intent.EXTRA_TEXT));
                        break;
                }
            }
        });
        startService(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nav, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.sync_bar) {
            startSync();
        } else if (id == R.id.nav_profile) {
            startActivity(new Intent(this, UserProfileActivity.class));
        } else if (id == R.id.nav_location) {
            startActivity(new Intent(this, UserLocationActivity.class));
        } else if (id == R.id.nav_master_list) {
            startActivity(new Intent(this, MasterCustomerListActivity.class));
        } else if (id == R.id.nav_order_pad) {
            startActivity(new Intent(this, OrderPadActivity.class));
        } else if (id == R.id.nav_requests) {
            startActivity(new Intent(this, ViewRequestActivity.class));
        } else if (id == R.id.nav_trial_stock) {
            startActivity(new Intent(this, TrialStockActivity.class));
        } else if (id == R.id.nav_secondary_sales) {
            startActivity(new Intent(this, SecondarySalesActivity.class));
        }
        // Handled items still fall through to the superclass, and its return value is the one
        // reported.
        return super.onOptionsItemSelected(item);
    }
}
