/*
 * Shows one stock sale: the header fields come from the launching intent's extras, and the item
 * lines are loaded from DatabaseHandler by bill number and user id and added to a table as rows.
 * onCreate binds the views and reads userId before setupData runs, because setupData writes to
 * those views and uses userId in the query. The action bar offers back navigation and a home item
 * that starts NavActivity in a fresh task.
 */
package com.belbevik.lpt.Stock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

import java.util.List;

public class ViewStockActivity extends AppCompatActivity {
    /**
     * Row cells Name, Qty and Category are reassigned for every detail line, so after setupData
     * they point at the last row's views.
     */
    TextView from,pan,bill_no,Name,Qty,Category, address, payment, remarks, date;
    public ToggleButton button;
    private DatabaseHandler db;
    TableLayout tableLayout ;
    TableRow tr;
    private String userId;
    private String billno;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_stock);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("View Stock Sales Detail");
        // Uses the application context so the shared handler does not hold on to this activity.
        db = DatabaseHandler.getInstance(this.getApplicationContext());
        tableLayout = findViewById(R.id.table_view);
        from = findViewById(R.id.name_client_view);
        pan = findViewById(R.id.pan_no_view);
        address = findViewById(R.id.address_Stock_view);
        payment = findViewById(R.id.payment_deadline_view);
        remarks = findViewById(R.id.remarks_view);
        bill_no = findViewById(R.id.bill_no);
        date = findViewById(R.id.date_view);
        // Read here rather than in setupData, and must be set before setupData queries the item
        // lines.
        userId = getIntent().getStringExtra("userId");
        setupData();
    }
    public void setupData() {
        id = getIntent().getStringExtra("id");
        from.setText(getIntent().getStringExtra("title"));
        date.setText(getIntent().getStringExtra("date"));
        // Pan and remarks are replaced only when the extra is non-empty; otherwise the view keeps
        // its layout text.
        if (!getIntent().getStringExtra("pan").equals("")){pan.setText(getIntent().getStringExtra("pan"));}
        // The bill number is both shown and used as the lookup key for the item lines below.
        billno =getIntent().getStringExtra("bill_no");
        bill_no.setText(billno);
        address.setText(getIntent().getStringExtra("address"));
        if(!getIntent().getStringExtra("remarks").equals(""))
        {remarks.setText(getIntent().getStringExtra("remarks"));}

        // An empty list leaves the table with only its layout-defined content.
        List<StockDetailModel> stockDetails= db.getStockDetail(billno,userId);
        Log.d("res",String.valueOf(stockDetails));
        for(int i=0;i<stockDetails.size();i++){
            StockDetailModel item = stockDetails.get(i);
            tr=new TableRow(getApplicationContext());
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            tr.setLayoutParams(lp);
            Name=new TextView(getApplicationContext());
            Name.setPadding(20,6,6,6);
            // All three cells in a row get the same id i, so ids are unique per row, not per view.
            Name.setId(i);
            // getDimension returns pixels, and dividing by density turns that back into the dp
            // number, which setWidth takes as pixels; for example, 120dp at density 2 gives 240 /
            // 2 = 120 px.
            Name.setWidth((int)(getResources().getDimension(R.dimen.med_name_width_view)/getResources().getDisplayMetrics().density));
            // setTextSize reads its argument as sp, so dividing the pixel size by density gives
            // back the dp number; for example, 16dp at density 3 gives 48 / 3 = 16.
            Name.setTextSize((int)getResources().getDimension(R.dimen.med_name_text_size)/getResources().getDisplayMetrics().density);
            Name.setTextColor(Color.BLACK);
            Name.setText(item.getItemName());
            TableRow.LayoutParams lp_1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            Name.setLayoutParams(lp_1);
            Qty=new TextView(getApplicationContext());
            Qty.setPadding(6,6,6,6);
            Qty.setId(i);
            Qty.setWidth((int)(getResources().getDimension(R.dimen.med_qty_width_view)/getResources().getDisplayMetrics().density));
            Qty.setText(item.getItemQty());
            Qty.setTextColor(Color.BLACK);
            Qty.setTextSize((int)(getResources().getDimension(R.dimen.med_qty_text_size)/getResources().getDisplayMetrics().density));
            TableRow.LayoutParams lp_2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            Qty.setLayoutParams(lp_2);
            Category=new TextView(getApplicationContext());
            Category.setPadding(6,6,6,6);
            Category.setId(i);
            Category.setWidth((int)(getResources().getDimension(R.dimen.med_category_width_view)/getResources().getDisplayMetrics().density));
            Category.setText(item.getCategory());
            Category.setTextColor(Color.BLACK);
            Category.setTextSize((int)(getResources().getDimension(R.dimen.med_category_text_size)/getResources().getDisplayMetrics().density));
            TableRow.LayoutParams lp_3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            Category.setLayoutParams(lp_3);

            tr.addView(Name);
            tr.addView(Qty);
            tr.addView(Category);
            // Rows are appended after any rows the layout already has, in the order the list
            // returns them.
            tableLayout.addView(tr);
        }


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
        // The up arrow in the action bar behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        if (id == R.id.home_bar) {
            Intent i = new Intent(this, NavActivity.class);
            // CLEAR_TASK with NEW_TASK makes NavActivity the root of a fresh task, and
            // finishAffinity closes this activity and the ones below it in the task.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finishAffinity();
        }
        // Both handled cases still fall through to the superclass, which reports whether the item
        // was consumed.
        return super.onOptionsItemSelected(item);
    }
}
