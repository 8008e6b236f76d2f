/*
 * Shows a saved order pad so billed quantities can be entered for each item. The header comes from
 * the launching Intent's extras, and the item rows come from the database by bill number and user.
 * Each row gets an editable billed-quantity field and an add icon, and tapping the icon writes
 * that row's entered value for its own order line at once. The Save button does not store
 * quantities; it only updates the order pad's status to "0" for this bill and user, then closes
 * the screen. "userId" must be read before setupData, and billno is only set inside setupData, so
 * saveData depends on setup having run.
 */
package com.belbevik.lpt.OrderPad;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.OrderPadItemModel;
import com.belbevik.lpt.R;

import java.util.List;

public class ViewOrderPadBillingActivity extends AppCompatActivity {
    private DatabaseHandler db;
    private String id, userId, billno;
    /**
     * Sum of catalogue price times ordered quantity over all rows, added to once per row during
     * setupData.
     */
    Double totalpob = 0.0;
    TextView Name, Qty, Category, from, pan, address, date, transporter, remarks, payment, bill_no, Price, Multiply, Total;
    /**
     * Reassigned for each row, so after setup it refers to the last row's field. Each row's click
     * handler therefore reads its own field through the row's children instead of through this
     * field.
     */
    EditText BilledQty;
    TableRow tr;
    String price;
    private ImageView add;
    Button save;
    public ToggleButton button;
    TableLayout tableLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_order_pad_billing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add Billing to Order");

        // Shared database helper used for loading lines, looking up prices, saving per-row billed
        // values and the final status update.
        db = DatabaseHandler.getInstance(getApplicationContext());

        Total = findViewById(R.id.totalorderpob);
        save = findViewById(R.id.save_billing);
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
        // Save relies on billno, which setupData has just set.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
    }

    /**
     * Only the order pad's status is written here: "0" for this bill number and user. Billed
     * quantities are already saved by each row's add icon. finish then closes the screen right
     * after the toast is queued.
     */
    public void saveData(){
        db.updateOrderPadStatus(billno,userId,"0");
        Toast.makeText(getApplicationContext(), "Order Bill Detail updated!!", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Fills the header from Intent extras, then builds one row per stored order line, each with an
     * editable billed quantity and a save icon.
     */
    public void setupData(){
        id =getIntent().getStringExtra("id");

        from.setText(getIntent().getStringExtra("title"));
        date.setText(getIntent().getStringExtra("date"));
        // The pan, transporter and remarks views are only written when the extra is non-empty, so
        // an empty value keeps the layout's own text.
        if(!getIntent().getStringExtra("pan").equals("")) {
            pan.setText(getIntent().getStringExtra("pan"));
        }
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


        // Declared final because each row's click listener captures this list to find its own
        // order line.
        final List<OrderPadDetailModel> orderpaddetail = db.getOrderPadDetail(billno,userId);

        Log.d("res",String.valueOf(orderpaddetail));
        // Each pass builds one row. An empty list leaves the table empty, and nothing is editable.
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
            // example, 120px at density 2.0 gives 60.
            float medname_width = getResources().getDimension(R.dimen.med_name_width) / getResources().getDisplayMetrics().density;
            Name.setWidth((int) medname_width);
            float medname_size = getResources().getDimension(R.dimen.med_name_text_size);
            // The pixel size is truncated before dividing: 28.5px at density 2.0 gives 14.0 sp.
            // The other columns truncate after dividing.
            float text_size = (int) medname_size / getResources().getDisplayMetrics().density;
            Name.setTextSize(text_size);
            Name.setTextColor(Color.BLACK);
            Name.setText(detail.getItemName());
            Name.setLayoutParams(new TableRow.LayoutParams
                    (TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT));

            Qty = new TextView(getApplicationContext());
            Qty.setPadding(6, 6, 6, 6);
            Qty.setId(i);
            medname_width = getResources().getDimension(R.dimen.med_qty_width) / getResources().getDisplayMetrics().density;
            Qty.setWidth((int) medname_width);
            // This text is parsed below as the ordered quantity, so it must be numeric.
            Qty.setText(detail.getItemQty());
            Qty.setTextColor(Color.BLACK);
            medname_size = getResources().getDimension(R.dimen.med_qty_text_size);
            text_size = medname_size / getResources().getDisplayMetrics().density;
            Qty.setTextSize((int) text_size);
            Qty.setLayoutParams(new TableRow.LayoutParams
                    (TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT));

            BilledQty = new EditText(getApplicationContext());
            BilledQty.setPadding(4,4,4,4);
            BilledQty.setId(i);
            // The numeric input type limits the keyboard to digits, and "Next" moves the focus to
            // the following field.
            BilledQty.setInputType(InputType.TYPE_CLASS_NUMBER);
            BilledQty.setTypeface(Typeface.DEFAULT);
            BilledQty.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            BilledQty.setSelection(BilledQty.getText().length());
            BilledQty.setSingleLine(true);
            medname_width = getResources().getDimension(R.dimen.med_qty_width) / getResources().getDisplayMetrics().density;
            BilledQty.setWidth((int) medname_width);
            // A stored value of "na" is shown as an empty field, so the user starts with a blank
            // entry instead of the marker text.
            if(detail.getBilled().equals("na")) {
                BilledQty.setText("");
            }
            else{
                BilledQty.setText(detail.getBilled());
            }
            BilledQty.setTextColor(Color.BLACK);
            medname_size = getResources().getDimension(R.dimen.med_qty_text_size);
            text_size = medname_size / getResources().getDisplayMetrics().density;
            BilledQty.setTextSize((int) text_size);
            BilledQty.setLayoutParams(new TableRow.LayoutParams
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

            // The price lookup uses the category just placed in the row, and it runs one database
            // query per row.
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
            TableRow.LayoutParams params = new TableRow.LayoutParams
                    (TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
            Price.setLayoutParams(params);

            // An item with no catalogue price ("") counts as 0. The ordered quantity must parse as
            // a number, or setup stops with an exception. A price of "3" with quantity "5" gives
            // 15.0.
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

            // add image view icon
            add = new ImageView(getApplicationContext());
            add.setImageResource(R.drawable.ic_add2);
            add.setId(i);
            add.setPadding(0,0,0,0);

            //Add views to Row.
            tr.addView(Name);
            tr.addView(Qty);
            tr.addView(Category);
            tr.addView(BilledQty);
            // Example: rows worth 50.0 and 15.0 bring totalpob to 65.0.
            totalpob = totalpob + value;
            tr.addView(add);
            tableLayout.addView(tr);

            // A final copy of the loop index lets the anonymous listener pick this row's own order
            // line from orderpaddetail.
            final int finalI = i;
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View v) {
                    // The icon's parent is its TableRow, and child 3 of that row is the
                    // billed-quantity EditText added above.
                    View row = (View) v.getParent();
                    ViewGroup container = ((ViewGroup) row.getParent());
                    ViewGroup viewGroup = ((ViewGroup) row);
                    TextView tv = (TextView) viewGroup.getChildAt(0);
                    EditText billedQtyInput = (EditText) viewGroup.getChildAt(3);
                    if (viewGroup.getChildAt(3) instanceof EditText){
                        // Saves the field's current text, which may be empty, as the billed value
                        // for this row's order line. The value is written immediately, without
                        // waiting for Save.
                        db.updateOrderPadDetailBilled(orderpaddetail.get(finalI),billedQtyInput.getText().toString());
                        Toast.makeText(ViewOrderPadBillingActivity.this, "item saved", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }



    /**
     * Returns the price of the first catalogue item in the category whose "name-pack" key appears
     * inside the line's item name. For example, "Abc" with pack "10" matches "Abc-10 strip". It
     * returns "" when none match, and the caller treats that as 0.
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
        // Opens NavActivity as the root of a fresh task. finishAffinity closes this screen and the
        // ones below it, so any billed values not yet saved with the add icon are dropped.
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
