/*
 * Shows the signed-in user's stock records in a vertical list and lets the user open the add
 * screen or leave for the home screen. onCreate reads the user id from the "login" preferences,
 * sets up the list and loads it through prepareStockData. onResume reloads it each time the screen
 * returns to the front, so records saved on other screens appear without further calls. The
 * database handler and user id are set in onCreate and must be in place before prepareStockData
 * runs.
 */
package com.belbevik.lpt.Stock;

import android.content.Context;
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

/**
 * Lists the user's stored stock sales records, patterned on OrderPad.OrderPadActivity without
 * sending. The button adds a record.
 */
public class StockActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private StockAdapter stockAdapter;
    /**
     * Starts empty but is replaced by the list the database returns on each load.
     */
    private List<StockModel> stockModels = new ArrayList<>();
    private DatabaseHandler db;
    private SharedPreferences sp;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Stock Sales Record");

        db = DatabaseHandler.getInstance(getApplicationContext());
        sp = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        userId = sp.getString("id",String.valueOf(sp));

        recyclerView = findViewById(R.id.recyclerview_stock);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        prepareStockData();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without extras; whatever the add screen saves shows up through the
                // reload in onResume when the user comes back.
                Intent intent = new Intent(getApplicationContext(), AddStockActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a fresh adapter over a newly fetched list each time, so the shown rows match what
     * getStock returns for this user rather than an edited copy.
     */
    private void prepareStockData(){
        stockModels = db.getStock(userId);
        stockAdapter = new StockAdapter(stockModels,getApplicationContext());
        recyclerView.setAdapter(stockAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows records added or edited on the other stock screens.
        prepareStockData();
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
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Opens NavActivity as the root of a new, cleared task, and finishAffinity closes this
        // activity and those beneath it, so Back cannot return here.
        if(id == R.id.home_bar){
            Intent intent=new Intent(StockActivity.this,NavActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        }

        return super.onOptionsItemSelected(item);
    }
}
