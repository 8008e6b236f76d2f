/*
 * Shows one month's expense statement: the month name, a list of that month's daily expense rows
 * read from the local database, and column totals beneath it. The statement id, user id, year and
 * month arrive as intent extras, and the rows are queried by year, month and the user id stored in
 * the "login" preferences. prepareExpenseStatement rebuilds the adapter and the totals. It runs
 * from onCreate and again from every onResume, so rows added or edited on other screens appear
 * once the user comes back. The statement id and user id are kept in static fields that the
 * adapter reads when it changes a statement's status.
 */
package com.belbevik.lpt.ExpensesStatement;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExpenseStatementDetailActivity extends AppCompatActivity {
    private DatabaseHandler db;
    private ExpenseStatementDetailAdapter expenseStatementDetailAdapter;
    private RecyclerView recyclerView;
    public List<ExpenseStatementDetailModel> expenseStatementDetailModels = new ArrayList<>();
    TextView totalKm, totalFare, totalhq, totalex, totalOut, totalOther, totalAmt, totalPhone;
    SharedPreferences sp;
    /**
     * Static so the row adapter can read them as ExpenseStatementDetailActivity.idd and .useridd;
     * each onCreate overwrites them, so they hold the values of the most recently created
     * instance.
     */
    static String idd, useridd;
    String year, month;
    TextView monthLabel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_statement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Expense Statement Detail");
        db = DatabaseHandler.getInstance(getApplicationContext());
         sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);




         monthLabel = findViewById(R.id.tv_month);
         totalKm = findViewById(R.id.tv_km);
         totalFare = findViewById(R.id.tv_fare);
         totalhq = findViewById(R.id.tv_hqamount);
         totalex = findViewById(R.id.tv_examount);
         totalOut = findViewById(R.id.tv_outamount);
         totalOther = findViewById(R.id.tv_other);
         totalPhone = findViewById(R.id.tv_phone);
         totalAmt = findViewById(R.id.tv_total);

        // The extras are read as strings; month must be a two-digit code such as "04" for
        // getMonths to find a name.
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        idd = getIntent().getStringExtra("id");
        useridd = getIntent().getStringExtra("userId");

        // For an unknown code getMonths returns null, and setText(null) leaves the label empty; a
        // missing month extra throws from the switch instead.
        monthLabel.setText(getMonths(month));

        recyclerView = findViewById(R.id.recycler_view_estatement);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);


        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Loads the rows once here; onResume always follows onCreate, so they are loaded a second
        // time right after.
        prepareExpenseStatement();

        recyclerView.setFocusable(false);

        // Passes on the same four extras this activity was started with: statement id, user id,
        // year and month.
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddExpenseStatementDetailActivity.class);
                intent.putExtra("id", idd);
                intent.putExtra("userId", useridd);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the month's rows, installs a new adapter over them and writes the eight column totals.
     * The adapter also calls it after a delete, so each call replaces the list and the adapter
     * instead of updating them.
     */
    public void prepareExpenseStatement(){
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");

                Log.d("Reading: ", "Reading all contacts..");


                // Rows are filtered by the user id saved in preferences, not by the userId extra.
                String user_id = sp.getString("id",String.valueOf(sp));

                expenseStatementDetailModels = db.getExpenseList(year, month, user_id);


                expenseStatementDetailAdapter = new ExpenseStatementDetailAdapter(ExpenseStatementDetailActivity.this, expenseStatementDetailModels);
                recyclerView.setAdapter(expenseStatementDetailAdapter);

                // set total
                double distance = 0.00;
                double fare = 0.00;
                double hq = 0.00;
                double ex = 0.00;
                double out = 0.00;
                double others = 0.00;
                double total_amount = 0.00;
                double Phone = 0.00;

                // Each field is stored as text and parsed here; a null field throws
                // NullPointerException and a non-numeric one NumberFormatException, which aborts
                // this method. With no rows every total stays 0.00.
                for (int i = 0; i < expenseStatementDetailModels.size(); i++) {
                    ExpenseStatementDetailModel expenseStatementDetailModel = expenseStatementDetailModels.get(i);
                    distance = distance + Double.parseDouble(expenseStatementDetailModel.getDistance_travel());
                    fare = fare + Double.parseDouble(expenseStatementDetailModel.getFare());
                    hq = hq + Double.parseDouble(expenseStatementDetailModel.getHq());
                    ex = ex + Double.parseDouble(expenseStatementDetailModel.getEx());
                    out = out + Double.parseDouble(expenseStatementDetailModel.getOut());
                    others = others + Double.parseDouble(expenseStatementDetailModel.getOthers());
                    Phone = Phone + Double.parseDouble(expenseStatementDetailModel.getPhone());
                    total_amount = total_amount + Double.parseDouble(expenseStatementDetailModel.getTotal());
                }
                // Example: distances "12.5" and "7" add up to 19.5, which is shown as "19.50"; the
                // pattern always prints two decimals and at least one integer digit.
                DecimalFormat decimalX = new DecimalFormat("0.00");
                totalKm.setText(decimalX.format(distance));
                totalFare.setText(decimalX.format(fare));
                totalhq.setText(decimalX.format(hq));
                totalex.setText(decimalX.format(ex));
                totalOut.setText(decimalX.format(out));
                totalPhone.setText(decimalX.format(Phone));
                totalOther.setText(decimalX.format(others));
                totalAmt.setText(decimalX.format(total_amount));



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Queries again on every return to this screen, for example after the add or edit screen
     * finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prepareExpenseStatement();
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

        // Opens the main navigation screen as the root of a new task; finishAffinity also closes
        // this activity and the ones below it in the task.
        if (id == R.id.home_bar) {
            Intent intent = new Intent(ExpenseStatementDetailActivity.this, NavActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        }

        return super.onOptionsItemSelected(item);
    }
     // convert month names
   public String getMonths(String m){
        // Only the exact codes "01" through "12" map to names, so "4" without the leading zero
        // gives null; a null argument throws NullPointerException, because a switch on a String
        // calls its hashCode.
        switch (m) {
            case "01":
                m = "Baisakh";
                break;
            case "02":
                m = "Jestha";
                break;
            case "03":
                m = "Ashar";
                break;
            case "04":
              m = "Shrawan";
                break;
            case "05":
               m = "Bhadra";
                break;
            case "06":
                m = "Ashoj";
                break;
            case "07":
                m = "Kartik";
                break;
            case "08":
                m = "Mangsir";
                break;
            case "09":
                m = "Poush";
                break;
            case "10":
               m = "Magh";
                break;
            case "11":
                m = "Falgun";
                break;
            case "12":
                m = "Chaitra";
                break;
            default:
                m = null;
                break;

        }
        return m;
    }
}
