/*
 * Shows one saved order pad read-only: header fields come straight from the launching Intent's
 * extras, and the item rows are loaded from the local database by bill number and user. For each
 * item it looks up a catalogue price, multiplies it by the ordered quantity, and adds a table row
 * with name, ordered quantity, billed quantity, category, unit price and line value. The line
 * values are summed into totalpob and shown in Total. The "userId" extra must be read before
 * setupData runs, because the detail query uses it.
 */
package com.belbevik.lpt.OrderPad;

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
import com.belbevik.lpt.MiscellaneousClasses.OrderPadItemModel;
import com.belbevik.lpt.R;

import java.util.List;

public class ViewOrderPadActivity extends AppCompatActivity {
    private DatabaseHandler db;
    private String id, userId, billno;
    /**
     * Running sum of every row's line value. It starts at 0.0 and is only added to by setupData,
     * which onCreate calls once.
     */
    Double totalpob = 0.0;
    /**
     * The row widgets (Name, Qty, bQty, Category, Price, Multiply) are reassigned for each row, so
     * after setup they point at the last row's views. The header widgets are bound once in
     * onCreate.
     */
    TextView Name, Qty, Category, from, pan, address, date, transporter, remarks, payment, bill_no, Price, Multiply, bQty, Total;
    TableRow tr;
    String price;
    public ToggleButton button;
    TableLayout tableLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_order_pad);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("View Orderpad");

        // Shared database helper used both for the order lines and for the per-row price lookups.
        db = DatabaseHandler.getInstance(getApplicationContext());

        Total = findViewById(R.id.totalorderpob);
        tableLayout = findViewById(R.id.table_view);
        from = findViewById(R.id.name_client_view);
        pan = findViewById(R.id.pan_no_view);
        address = findViewById(R.id.address_orderpad_view);
        transporter = findViewById(R.id.transporter_orderpad_view);
        payment = findViewById(R.id.payment_deadline_view);
        remarks = findViewById(R.id.remarks_view);
        bill_no = findViewById(R.id.bill_no);
        date = findViewById(R.id.date_view);

        userId =getIntent().getStringExtra("userId");
        setupData();
    }



    /**
     * Fills the header from Intent extras, then builds one TableRow per stored order line and
     * keeps Total in step with the running sum.
     */
    public void setupData(){
        id =getIntent().getStringExtra("id");

        from.setText(getIntent().getStringExtra("title"));
        date.setText(getIntent().getStringExtra("date"));

        // The pan, transporter and remarks views are only written when the extra is non-empty, so
        // an empty value leaves whatever text the layout gives them.
        if(!getIntent().getStringExtra("pan").equals("")) {
            pan.setText(getIntent().getStringExtra("pan"));
        }
        // The bill number is kept in a field because it is both displayed and used as the key for
        // the detail query below.
        billno = getIntent().getStringExtra("bill_no");
        bill_no.setText(billno);
        address.setText(getIntent().getStringExtra("address"));
        if(!getIntent().getStringExtra("transporter").equals("")) {
            transporter.setText(getIntent().getStringExtra("transporter"));
        }
        if(!getIntent().getStringExtra("remarks").equals("")) {
            remarks.setText(getIntent().getStringExtra("remarks"));
        }
        payment.setText(getIntent().getStringExtra("payment"));


        // Lines belong to this bill number and user. An empty list adds no rows and leaves Total
        // untouched.
        List<OrderPadDetailModel> orderpaddetail = db.getOrderPadDetail(billno,userId);

        Log.d("res",String.valueOf(orderpaddetail));
        for(int i=0; i < orderpaddetail.size(); i++) {
            final OrderPadDetailModel detail = orderpaddetail.get(i);
            tr = new TableRow(getApplicationContext());
            tr.setLayoutParams(new TableRow.LayoutParams
                    (TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
            /** Creating a TextView to add to the row **/

            Name = new TextView(getApplicationContext());
            Name.setPadding(10, 6, 6, 6);
            Name.setId(i);
            // getDimension returns pixels, and dividing by density gives the dp value. For
            // example, 120px at density 2.0 gives a width of 60.
            float medname_width = getResources().getDimension(R.dimen.med_name_width) / getResources().getDisplayMetrics().density;
            Name.setWidth((int) medname_width);
            float medname_size = getResources().getDimension(R.dimen.med_name_text_size);
            // Here the pixel size is truncated before dividing: 28.5px at density 2.0 gives 28 /
            // 2.0 = 14.0, used as an sp text size. The other columns truncate after dividing.
            float text_size = (int) medname_size / getResources().getDisplayMetrics().density;
            Name.setTextSize(text_size);
            Name.setTextColor(Color.BLACK);
            Name.setText(detail.getItemName());
            Name.setLayoutParams(new TableRow.LayoutParams
                    (TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT));

            // This view's text is parsed again below as the quantity for the line value, so the
            // ordered quantity must be numeric text.
            Qty = new TextView(getApplicationContext());
            Qty.setPadding(2, 6, 2, 6);
            Qty.setId(i);
            medname_width = getResources().getDimension(R.dimen.med_qty_width) / getResources().getDisplayMetrics().density;
            Qty.setWidth((int) medname_width);
            Qty.setText(detail.getItemQty());
            Qty.setTextColor(Color.BLACK);
            medname_size = getResources().getDimension(R.dimen.med_qty_text_size);
            text_size = medname_size / getResources().getDisplayMetrics().density;
            Qty.setTextSize((int) text_size);
            Qty.setLayoutParams(new TableRow.LayoutParams
                    (TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT));

            // The billed quantity is shown exactly as stored, with no parsing.
            bQty = new TextView(getApplicationContext());
            bQty.setPadding(6, 6, 6, 6);
            bQty.setId(i);
            medname_width = getResources().getDimension(R.dimen.med_qty_width) / getResources().getDisplayMetrics().density;
            bQty.setWidth((int) medname_width);
            bQty.setText(detail.getBilled());
            bQty.setTextColor(Color.BLACK);
            medname_size = getResources().getDimension(R.dimen.med_qty_text_size);
            text_size = medname_size / getResources().getDisplayMetrics().density;
            bQty.setTextSize((int) text_size);
            bQty.setLayoutParams(new TableRow.LayoutParams
                    (TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT));

            Category = new TextView(getApplicationContext());
            Category.setPadding(6, 6, 6, 6);
            Category.setId(i);
            medname_width = getResources().getDimension(R.dimen.med_category_width) / getResources().getDisplayMetrics().density;
            Category.setWidth((int) medname_width);
            Category.setText(detail.getCategory());
            Category.setTextColor(Color.BLACK);
            medname_size = getResources().getDimension(R.dimen.med_category_text_size);
            text_size = medname_size / getResources().getDisplayMetrics().density;
            Category.setTextSize((int) text_size);
            Category.setLayoutParams(new TableRow.LayoutParams
                    (TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT));

            // The lookup uses the category just placed in the row, and it runs one database query
            // per row.
            price = getPricefromProduct(detail.getItemName(),Category.getText().toString());
            Price = new TextView(getApplicationContext());
            Price.setPadding(6,6,6,6);
            text_size = getResources().getDimension(R.dimen.med_category_text_size);
            medname_size = text_size / getResources().getDisplayMetrics().density;
            Price.setTextSize((int) medname_size);
            medname_width = getResources().getDimension(R.dimen.med_category_width) / getResources().getDisplayMetrics().density;
            Price.setWidth((int) medname_width);
            Price.setTextColor(Color.BLACK);
            Price.setText(price);

            //get price of each product from product table Query
            //multiply qty from price
            //add to total of pob
            //display the price
            TableRow.LayoutParams params = new TableRow.LayoutParams
                    (TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
            Price.setLayoutParams(params);

            // An item with no catalogue price ("") counts as 0. The ordered quantity must parse as
            // a number, or the loop stops with an exception. A price of "12.5" with quantity "4"
            // gives 50.0.
            Double value = Double.parseDouble(price.isEmpty() ? "0" : price) * Double.parseDouble(Qty.getText().toString());

            Multiply = new TextView(getApplicationContext());
            Multiply.setPadding(6,6,6,6);
            text_size = getResources().getDimension(R.dimen.med_category_text_size);
            medname_size = text_size / getResources().getDisplayMetrics().density;
            Multiply.setTextSize((int) medname_size);
            medname_width = getResources().getDimension(R.dimen.med_category_width) / getResources().getDisplayMetrics().density;
            Multiply.setWidth((int) medname_width);
            Multiply.setTextColor(Color.BLACK);
            Multiply.setText(value.toString());

            TableRow.LayoutParams params2 = new TableRow.LayoutParams
                    (TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
            Multiply.setLayoutParams(params2);

            // Example: rows worth 50.0 and 15.0 bring totalpob to 65.0.
            totalpob = totalpob + value;
            //Add TextViews to Row.
            tr.addView(Name);
            tr.addView(Qty);
            tr.addView(bQty);
            tr.addView(Category);
            tr.addView(Price);
            tr.addView(Multiply);
            // Total is rewritten on every row, so once the loop ends it shows the full sum as
            // Double.toString text, for example "65.0".
            Total.setText(totalpob.toString());
            tableLayout.addView(tr);
        }
    }



    /**
     * Loads the catalogue items of the given category and returns the price of the first one whose
     * "name-pack" key appears anywhere inside the line's item name. For example, name "Abc" with
     * pack "10" matches the item name "Abc-10 strip". It returns "" when nothing matches, and the
     * caller treats that as a price of 0.
     */
    String getPricefromProduct(String itemname,String category) {
        List<OrderPadItemModel> items = db.getOrderPadItems(category);
        for (OrderPadItemModel item: items) {
            if (itemname.contains(item.getName() + "-" + item.getPack()))
                return item.getPrice().toString();
        }
        return "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared action-bar menu, which supplies the home_bar item handled below.
        getMenuInflater().inflate(R.menu.menu, menu);

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The up arrow behaves like the system back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Restarts NavActivity as the root of a fresh task. finishAffinity also closes the
        // activities beneath this one in the task.
        if (id == R.id.home_bar) {
            Intent intent = new Intent(this, NavActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        }

        // The superclass result is returned even after one of the cases above has handled the
        // click.
        return super.onOptionsItemSelected(item);
    }
}
