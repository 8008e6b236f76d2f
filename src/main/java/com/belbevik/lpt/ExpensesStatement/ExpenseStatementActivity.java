/*
 * Shows the expense statements of the user whose id is stored in the "login" preferences. The
 * RecyclerView gets its layout in onCreate, but its adapter is built in onResume, so every return
 * to this screen queries the database again and shows a fresh list. The FAB opens
 * AddExpenseStatementActivity. The menu's up arrow acts as back, and its home item restarts
 * NavActivity in a cleared task.
 */
package com.belbevik.lpt.ExpensesStatement;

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

import java.util.List;

/**
 * Lists the user's expense statements (one per month) from the local database; a row opens its
 * days, a long press deletes it, and the FAB adds a month.
 */
public class ExpenseStatementActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SharedPreferences sp;
    private String userId;
    /**
     * Shared singleton from DatabaseHandler.getInstance, created with the application context so
     * it does not hold on to this activity.
     */
    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_statement_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Expense Statement");
        sp = this.getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        userId = sp.getString("id", String.valueOf(sp));
        db = DatabaseHandler.getInstance(getApplicationContext());

        recyclerView = findViewById(R.id.recyclerview_expense);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // No adapter is set yet. Until onResume runs, the RecyclerView has nothing to lay out.
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        FloatingActionButton fabButton = findViewById(R.id.fab);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result. The new month appears because onResume builds the list
                // again.
                startActivity(new Intent(getApplicationContext(), AddExpenseStatementActivity.class));
            }
        });
    }

    /**
     * Reloading on resume picks up months added in AddExpenseStatementActivity and status changes
     * made on the detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<ExpenseStatementModel> statements = db.getAllExpenseStatement(userId);
        // A new adapter is built each time instead of updating the old one, so deletions made
        // through the previous adapter's list are simply replaced by the database view.
        recyclerView.setAdapter(new ExpenseStatementAdapter(ExpenseStatementActivity.this, statements));
    }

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
        if (id == R.id.home_bar) {
            Intent intent = new Intent(this, NavActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // setFlags first clears any flags, then addFlags adds CLEAR_TASK and NEW_TASK.
            // Together they start NavActivity in a new task after clearing the existing one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // finishAffinity also closes the screens below this one that share its affinity.
            finishAffinity();
        }
        return super.onOptionsItemSelected(item);
    }
}
