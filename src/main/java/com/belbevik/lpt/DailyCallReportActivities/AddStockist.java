/*
 * Records one stockist visit for a daily call report and saves it to the local database. A spinner
 * lists the logged-in user's stockists. Save reads payment, order value, samples, gifts, sales,
 * stocks and remarks at click time and stops unless both location providers are on. It then sends
 * a location broadcast, requires payment and order value and rejects zero quantities. Finally it
 * writes a DcrStockistModel, raises the STOCKIST count for the date, resets a status through
 * ViewStockistActivity's static fields and finishes with RESULT_OK.
 */
package com.belbevik.lpt.DailyCallReportActivities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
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
import com.belbevik.lpt.MiscellaneousClasses.LocationReceiver;
import com.belbevik.lpt.R;
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.ViewStockist.DcrStockistModel;
import com.belbevik.lpt.ViewStockist.ViewStockistActivity;

import java.util.ArrayList;
import java.util.List;

public class AddStockist extends AppCompatActivity {
    Spinner name;
    EditText payments,orderValue,samples,sampleQty,gifts,giftQty,sales,stocks,remarks;
    private String nameStockist;
    Button save;
    private String userID;
    DatabaseHandler db;
    private ArrayAdapter<String> adapter,stockiestAdapter;
    private String sampleQTY,gift,sample,giftQTY,date;
    private String paymentDetails,order_value,sales_stockist,stocks_stockist,remarks_stockist;
    SharedPreferences sp;
    RelativeLayout mainContent;
    LocationManager locationManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stockist);
        // Must be set before a save click, because checkLocation reads it.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add new Stockist");
        mainContent=findViewById(R.id.mainContent_addDCRStockist);
        sp = this.getApplicationContext().getSharedPreferences("login",
                Context.MODE_PRIVATE);
        db= DatabaseHandler.getInstance(getApplicationContext());
        // Loaded before setupUI, whose stockist query filters by this id; it is null if no "id"
        // was stored.
        userID=sp.getString("id",null);
        // The date extra is both stored on the record and used as the key for the daily count.
        date=getIntent().getStringExtra("date");
        // Tapping the background hides the soft keyboard.
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });
        setupUI();
    }
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    private void setupUI() {
        name=findViewById(R.id.et_name_stockistDCR);
        payments=findViewById(R.id.et_payment_stockistDCR);
        orderValue=findViewById(R.id.et_orderValue_stockistDCR);
        samples=findViewById(R.id.et_samples_stockistDCR);
        sampleQty=findViewById(R.id.et_samplesQty_stockistDCR);
        gifts=findViewById(R.id.et_gifts_stockistDCR);
        giftQty=findViewById(R.id.et_giftQty_stockistDCR);
        sales=findViewById(R.id.et_sales_stockistDCR);
        stocks=findViewById(R.id.et_stocks_stockistDCR);
        List<ConsumerMCRModel> stockiestList;
        List<String> stockiest=new ArrayList<String>();
        // The stockists stay in database order, since the listener reads the chosen text rather
        // than indexing this list.
        stockiestList=db.getallMCRStockistList(userID);
        for (ConsumerMCRModel stockist:stockiestList){
            stockiest.add(stockist.getName());
        }
        stockiestAdapter=new ArrayAdapter<>(AddStockist.this,R.layout.orderitem,stockiest);
        name=findViewById(R.id.et_name_stockistDCR);
        name.setAdapter(stockiestAdapter);
        name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An ArrayAdapter with only a layout id requires a TextView layout, so this cast
                // holds; nameStockist stays null when the list is empty.
                TextView s=(TextView)view;
                nameStockist=s.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Found before the save listener is attached, because the listener reads it.
        remarks=findViewById(R.id.et_remarks_stockistDCR);

        save=findViewById(R.id.btn_ok_stockistDCR);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All text is read at click time, so the last edits are what gets saved.
                paymentDetails=payments.getText().toString();
                order_value=orderValue.getText().toString();
                sample=samples.getText().toString();
                sampleQTY=sampleQty.getText().toString();
                gift=gifts.getText().toString();
                giftQTY=giftQty.getText().toString();
                sales_stockist=sales.getText().toString();
                stocks_stockist=stocks.getText().toString();
                remarks_stockist=remarks.getText().toString();
                // Ends the click when either provider is off, after checkLocation has shown the
                // settings dialog.
                if(!checkLocation())
                    return;
                // Sent to LocationReceiver before the required-field check, so it fires even when
                // the form is then rejected.
                Intent locationBroadcast=new Intent(AddStockist.this, LocationReceiver.class);
                locationBroadcast.setAction("com.belbevik.lpt.GET_LOCATION");
                sendBroadcast(locationBroadcast);
                // Payment and order value are both required; the other fields may be empty.
                if((payments.getText().toString().equals("")||(orderValue.getText().toString().equals("")))){
                    Toast.makeText(getApplicationContext(), "Please fill all reqiured field!!", Toast.LENGTH_SHORT).show();
                }else {
                    boolean quantitiesValid=true;
                    // An empty quantity passes and only a value that parses to zero fails. Both
                    // checks run, so a zero in each field shows two toasts.
                    if(!sampleQty.getText().toString().equals("")){
                        if (Integer.parseInt(sampleQty.getText().toString())==0){
                            Toast.makeText(AddStockist.this, "Enter valid quantity", Toast.LENGTH_SHORT).show();
                            quantitiesValid=false;
                        }
                    }
                    if(!giftQty.getText().toString().equals("")){
                        if (Integer.parseInt(giftQty.getText().toString())==0){
                            Toast.makeText(AddStockist.this, "Enter valid quantity", Toast.LENGTH_SHORT).show();
                            quantitiesValid=false;
                        }
                    }
                    if(quantitiesValid) {
                        // The first argument is an empty id string, and the name comes from the
                        // spinner listener.
                        DcrStockistModel dcrStockistModel = new DcrStockistModel("", nameStockist, date, paymentDetails, order_value, sample, sampleQTY, gift, giftQTY, sales_stockist, stocks_stockist, remarks_stockist, userID);
                        db.addDcrStockist(dcrStockistModel);
                        // Adds one to the STOCKIST count for this date.
                        db.updateDCRCount(userID, "STOCKIST", date, "+");
                        // Reads static fields of ViewStockistActivity, which must be set before
                        // this activity opens.
                        db.updateStatusDCR(ViewStockistActivity.idd, String.valueOf(0), ViewStockistActivity.useridd);
                        // RESULT_OK tells the caller that a record was added.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back and finishes without a result.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the settings dialog when location is off and returns false right away, because the
     * dialog does not block.
     */
    private boolean checkLocation() {
        if(!isLocationEnabled())
            showAlert();
        return isLocationEnabled();
    }
    private boolean isLocationEnabled() {
        // Location counts as enabled only when GPS and network are both on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
    /**
     * The positive button opens the system location settings and Cancel only closes the dialog;
     * the user must tap save again afterwards.
     */
    private void showAlert() {
        final androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialog.setTitle("Enable Location")
                .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to " +
                        "use this app")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(myIntent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                });
        dialog.show();
    }
}
