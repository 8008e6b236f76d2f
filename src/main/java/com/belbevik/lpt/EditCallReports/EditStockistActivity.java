/*
 * Lets a user edit one stockist call report. The launching intent supplies the record's id, date
 * and field values, and setupUI places them into the form and the name spinner. The spinner is
 * filled from the stockists stored for the user id read from the "login" preferences. On Save the
 * fields are checked, bundled into a DcrStockistModel with the intent's date and written by id. On
 * success the report status is set to "0" for ViewStockistActivity's static idd and useridd, and
 * that screen is reopened with them.
 */
package com.belbevik.lpt.EditCallReports;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.ViewStockist.DcrStockistModel;
import com.belbevik.lpt.ViewStockist.ViewStockistActivity;

import java.util.ArrayList;
import java.util.Comparator;

public class EditStockistActivity extends AppCompatActivity {
    SharedPreferences sp;
    private String userID;
    private String nameStockist;
    private String id;
    private String date;
    DatabaseHandler db;
    /**
     * These snapshot strings are filled only inside the Save listener, each tap reading the edit
     * texts afresh, so they hold nothing until the first tap.
     */
    private String remarks_stockist,stocks_stockist,sales_stockist,giftQTY,gift,sampleQTY,sample,order_value,paymentDetails;
    EditText payments,orderValue,samples,sampleQty,gifts,giftQty,sales,stocks,remarks;
    Spinner spinner;
    private ArrayAdapter<String> stockiestAdapter;
    Button save;
    RelativeLayout mainContent;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_stockist);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Stockist");
        db=DatabaseHandler.getInstance(getApplicationContext());
        mainContent = findViewById(R.id.mainContent_editDCRStockist);
        // userID must be read before setupUI runs, because the stockist list query there uses it;
        // with no "id" key stored it is null.
        sp=getApplicationContext().getSharedPreferences("login",MODE_PRIVATE);
        userID=sp.getString("id",null);
        // Tapping the empty background closes the soft keyboard.
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });
        setupUI();
    }

    /**
     * The keyboard is hidden through the window token of whichever view was tapped; flag 0 adds no
     * extra condition.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * The order matters here: the adapter is set before selectSpinnerValue searches its items, and
     * the save listener only reads id and date when tapped, by which time they are read from the
     * intent below.
     */
    private void setupUI(){
        spinner=findViewById(R.id.et_name_stockistDCRedit);
        payments=findViewById(R.id.et_payment_stockistDCRedit);
        orderValue=findViewById(R.id.et_orderValue_stockistDCRedit);
        samples=findViewById(R.id.et_samples_stockistDCRedit);
        sampleQty=findViewById(R.id.et_samplesQty_stockistDCRedit);
        gifts=findViewById(R.id.et_gifts_stockistDCRedit);
        giftQty=findViewById(R.id.et_giftQty_stockistDCRedit);
        sales=findViewById(R.id.et_sales_stockistDCRedit);
        stocks=findViewById(R.id.et_stocks_stockistDCRedit);

        final ArrayList<String> stockistNames=new ArrayList<String>();

        // Names keep the order the database returns; SortByName is not applied here.
        for(ConsumerMCRModel stockist:db.getallMCRStockistList(userID)){
            stockistNames.add(stockist.getName());
        }

        // Each row uses R.layout.orderitem, and the selection listener casts the row view to
        // TextView, so that layout's root must be a TextView.
        stockiestAdapter = new ArrayAdapter<String>(this, R.layout.orderitem, stockistNames);
        spinner.setAdapter(stockiestAdapter);
        // nameStockist is set only here, so the saved name is whatever the spinner shows. If the
        // stockist list is empty it stays null.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView tx=(TextView) view;
                nameStockist=tx.getText().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        remarks=findViewById(R.id.et_remarks_stockistDCRedit);
        save=findViewById(R.id.btn_ok_stockistDCRedit);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentDetails=payments.getText().toString();
                order_value=orderValue.getText().toString();
                sample=samples.getText().toString();
                sampleQTY=sampleQty.getText().toString();
                gift=gifts.getText().toString();
                giftQTY=giftQty.getText().toString();
                sales_stockist=sales.getText().toString();
                stocks_stockist=stocks.getText().toString();
                remarks_stockist=remarks.getText().toString();
                // Payment and order value are required. The two quantities are optional, but if
                // one is filled, 0 or a number too large for an int is rejected: "" passes, "0"
                // fails, "3" passes. Both errors can show on one tap.
                if (!payments.getText().toString().equals("") && !orderValue.getText().toString().equals("")){
                    boolean quantitiesValid=true;
                    try {
                        // A non-numeric entry makes parseInt throw, and the catch below handles
                        // it; a negative value such as "-2" is not zero and passes.
                        if(!sampleQty.getText().toString().equals("") && Integer.parseInt(sampleQty.getText().toString()) ==0){
                            quantitiesValid=false;
                            Toast.makeText(EditStockistActivity.this, "Enter valid quantity", Toast.LENGTH_SHORT).show();
                        }
                        if(!giftQty.getText().toString().equals("") && Integer.parseInt(giftQty.getText().toString()) ==0){
                            quantitiesValid=false;
                            Toast.makeText(EditStockistActivity.this, "Enter valid quantity", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NumberFormatException e) {
                        quantitiesValid=false;
                        Toast.makeText(EditStockistActivity.this, "Enter valid quantity", Toast.LENGTH_SHORT).show();
                    }
                    if(quantitiesValid){
                        // The model's own id is left empty; the row to change is chosen by the
                        // separate id passed to editDcrStockist, and the date comes unchanged from
                        // the intent since this screen has no date field.
                        DcrStockistModel dcr=new DcrStockistModel("",nameStockist,date,paymentDetails,order_value,sample,sampleQTY,gift,giftQTY,
                                sales_stockist,stocks_stockist,remarks_stockist,userID);
                        // Only a result above 0 counts as success; otherwise nothing is shown and
                        // the screen stays open.
                        if(db.editDcrStockist(dcr,id)>0){
                            Toast.makeText(view.getContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();
                            // This relies on ViewStockistActivity's static idd and useridd having
                            // been set by that screen before this one opened.
                            db.updateStatusDCR(ViewStockistActivity.idd,String.valueOf(0),ViewStockistActivity.useridd);
                            Intent intent=new Intent(EditStockistActivity.this.getApplicationContext(),ViewStockistActivity.class);
                            intent.putExtra("update",true);
                            intent.putExtra("date",date);
                            intent.putExtra("id",ViewStockistActivity.idd);
                            intent.putExtra("userId",ViewStockistActivity.useridd);
                            // setFlags replaces any earlier flags and addFlags then adds
                            // CLEAR_TOP, so if ViewStockistActivity is already in the back stack
                            // the activities above it, this one included, are closed.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            EditStockistActivity.this.startActivity(intent);
                        }
                    }
                }
                else {
                    Toast.makeText(EditStockistActivity.this.getApplicationContext(), "Please fill all reqiured field!!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        id=getIntent().getStringExtra("id");
        date=getIntent().getStringExtra("date");

        // A missing extra gives null, which setText shows as an empty field.
        payments.setText(getIntent().getStringExtra("payment"));
        orderValue.setText(getIntent().getStringExtra("orderValue"));
        samples.setText(getIntent().getStringExtra("sample"));
        sampleQty.setText(getIntent().getStringExtra("sampleQty"));
        gifts.setText(getIntent().getStringExtra("gift"));
        giftQty.setText(getIntent().getStringExtra("giftQty"));
        sales.setText(getIntent().getStringExtra("sales"));
        stocks.setText(getIntent().getStringExtra("stocks"));
        remarks.setText(getIntent().getStringExtra("remarks"));

        // If the intent's name is not in the list, the spinner keeps its first item, and that item
        // becomes nameStockist when the listener fires.
        selectSpinnerValue(spinner,getIntent().getStringExtra("name"));

    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }


    /**
     * Selects the first item whose text equals value exactly, including case.
     */
    private void selectSpinnerValue(Spinner spinner, String value) {
        // A null value never matches, and with no match the current selection is left unchanged.
        if(spinner!=null) {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().equals(value)) {
                    spinner.setSelection(i);
                    break;
                }

            }
        }
    }
    /**
     * Orders by String.compareTo, which is case-sensitive: "Banana" sorts before "apple" because
     * upper-case letters come first.
     */
    class SortByName implements Comparator<ConsumerMCRModel> {
        @Override
        public int compare(ConsumerMCRModel o1, ConsumerMCRModel o2) {
            return o1.getName().compareTo(o2.getName());
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The action bar's up arrow goes through onBackPressed, which closes this screen; the
        // superclass result is still returned.
        if(id==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
