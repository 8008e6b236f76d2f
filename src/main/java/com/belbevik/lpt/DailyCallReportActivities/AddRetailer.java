/*
 * Records one chemist call for a daily call report and saves it to the local database. Stockists
 * and chemists for the logged-in user fill two spinners, and picking a chemist copies its address
 * and contact and totals its order pad for tDate into the POB field. Save reads every field at
 * click time and stops unless both location providers are on. It then sends a location broadcast,
 * checks POB and the quantities, writes a DcrRetailerModel, raises the RETAILER count for the date
 * and finishes with RESULT_OK. The user id from the "login" preferences must be loaded before
 * setupUI, because every query there filters by it.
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
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.LocationReceiver;
import com.belbevik.lpt.MiscellaneousClasses.OrderPadItemModel;
import com.belbevik.lpt.OrderPad.OrderPadDetailModel;
import com.belbevik.lpt.OrderPad.OrderPadModel;
import com.belbevik.lpt.R;
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.ViewRetailer.DcrRetailerModel;
import com.belbevik.lpt.ViewRetailer.ViewRetailerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddRetailer extends AppCompatActivity {
    Spinner stockistName;
    Spinner name;
    MultiAutoCompleteTextView products,samples;
    EditText gifts,sampleQty,giftQty,POBvalue,contact,address,remarks;
    private String nameConsumer="";
    Button save;
    private String userID;
    DatabaseHandler db;
    private ArrayAdapter<String> adapter,stockistadapter,adapter1,chemistadapter;
    private String POB;
    private String product,gift,sample,contactConsumer,address_consumer,remarks_consumer,giftQTY,sampleQTY,date;
    Spinner customerClass;
    private String stockistConsumer;
    SharedPreferences sp;
    RelativeLayout mainContent;
    LocationManager locationManager;
    private String tDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_retailer);

        // Set before any save click, since checkLocation reads it through isLocationEnabled.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add new Chemist");
        mainContent=findViewById(R.id.mainContent_addDCRRetailer);
        // Two separate extras: date is stored on the saved record and used for the call count,
        // while tDate is only the key setpob uses to find the day's order pad.
        date=getIntent().getStringExtra("date");
        tDate=getIntent().getStringExtra("tdate");
        sp = this.getApplicationContext().getSharedPreferences("login",
                Context.MODE_PRIVATE);
        db= DatabaseHandler.getInstance(getApplicationContext());
        // Read before setupUI runs, because the stockist, chemist and order pad queries all filter
        // by it; it is null when no "id" was stored.
        userID=sp.getString("id",null);

        // Tapping empty background space hides the soft keyboard.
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
         name=findViewById(R.id.et_name_consumerDCR);
        products=findViewById(R.id.et_products);
        stockistName=findViewById(R.id.et_nameStockist_consumerDCR);
        POBvalue=findViewById(R.id.et_POBvalue_consumerDCR);
        samples=findViewById(R.id.et_samples_consumerDCR);
        sampleQty=findViewById(R.id.et_samplesQty_consumerDCR);
        gifts=findViewById(R.id.et_gifts_consumerDCR);
        giftQty=findViewById(R.id.et_giftsQty_consumerDCR);
        contact=findViewById(R.id.et_contact_consumerDCR);
        address=findViewById(R.id.et_address_consumerDCR);

        List<ConsumerMCRModel> stockiestList;
        List<String> stockiest=new ArrayList<String>();
        // Kept in database order, because the stockist listener reads the chosen view's text and
        // never indexes this list by position.
        stockiestList=db.getallMCRStockistList(userID);
        for (ConsumerMCRModel stockist:stockiestList){
            stockiest.add(stockist.getName());
        }
        stockistadapter=new ArrayAdapter<>(AddRetailer.this,R.layout.orderitem,stockiest);
        stockistName=findViewById(R.id.et_nameStockist_consumerDCR);
        stockistName.setAdapter(stockistadapter);
        stockistName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An ArrayAdapter built with only a layout id needs that layout to be a single
                // TextView, which is what makes this cast hold; stockistConsumer stays null if the
                // list is empty and the listener never fires.
                TextView s=(TextView) view;
                stockistConsumer=s.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        List<ConsumerMCRModel> chemistList;
        List<String> consumer=new ArrayList<String>();
        chemistList=db.getallMCRConsumerList(userID);
        // Sorting has to happen before the name list is built. The name listener indexes
        // chemistList by spinner position, so both lists must keep the same order.
        Collections.sort(chemistList,new SortByName());
        for (ConsumerMCRModel chemist:chemistList){
            consumer.add(chemist.getName());
        }
        chemistadapter=new ArrayAdapter<>(AddRetailer.this,R.layout.orderitem,consumer);
        name=findViewById(R.id.et_name_consumerDCR);
        name.setAdapter(chemistadapter);
        name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView s=(TextView)view;
                nameConsumer=s.getText().toString();
                // The spinner position indexes chemistList directly, which is only correct because
                // of the shared sort above. The copied address and contact can still be edited,
                // since save re-reads the fields.
                address_consumer=chemistList.get(position).getAddress();
                address.setText(address_consumer);
                contactConsumer=chemistList.get(position).getContact();
                contact.setText(contactConsumer);
                // Runs after nameConsumer is set, because setpob looks up the order pad by chemist
                // name.
                setpob();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        remarks=findViewById(R.id.et_remark_consumerDCR);


        save=findViewById(R.id.btn_ok_consumerDCR);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every value is taken from the views at click time, so the user's edits override
                // what the chemist listener copied in.
                POB=POBvalue.getText().toString();
                sample=samples.getText().toString();
                contactConsumer=contact.getText().toString();
                address_consumer=address.getText().toString();
                remarks_consumer=remarks.getText().toString();
                sampleQTY=sampleQty.getText().toString();
                gift=gifts.getText().toString();
                giftQTY=giftQty.getText().toString();
                product=products.getText().toString();
                // Without both providers the click ends here, after checkLocation has shown the
                // settings dialog; nothing is saved and the user must tap save again.
                if(!checkLocation())
                    return;
                // Sent explicitly to LocationReceiver before the required-field check, so it goes
                // out even when the form is then rejected.
                Intent locationBroadcast=new Intent(AddRetailer.this, LocationReceiver.class);
                locationBroadcast.setAction("com.belbevik.lpt.GET_LOCATION");
                sendBroadcast(locationBroadcast);
                // POB is the only required field. setpob fills it when the chemist has an order
                // pad for tDate; otherwise the user must type it.
                if((POBvalue.getText().toString().equals(""))){
                    Toast.makeText(getApplicationContext(), "Please fill all required field!!", Toast.LENGTH_SHORT).show();
                }else {
                    boolean quantitiesValid=true;
                    // An empty quantity is accepted and only an explicit zero or a number too
                    // large for an int is rejected. Both zero checks run, so two toasts can appear.
                    try {
                        if(!sampleQty.getText().toString().equals("")){
                            if (Integer.parseInt(sampleQty.getText().toString())==0){
                                Toast.makeText(AddRetailer.this, "Enter valid quantity", Toast.LENGTH_SHORT).show();
                                quantitiesValid=false;
                            }
                        }
                        if(!giftQty.getText().toString().equals("")){
                            if (Integer.parseInt(giftQty.getText().toString())==0){
                                Toast.makeText(AddRetailer.this, "Enter valid quantity", Toast.LENGTH_SHORT).show();
                                quantitiesValid=false;
                            }
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(AddRetailer.this, "Enter valid quantity", Toast.LENGTH_SHORT).show();
                        quantitiesValid=false;
                    }

                    if(quantitiesValid) {
                        // The first argument is an empty id string. Name and stockist come from
                        // the spinner listeners, not from the views at click time.
                        DcrRetailerModel dcrRetailerModel = new DcrRetailerModel("",nameConsumer,date,stockistConsumer,POB,sample,sampleQTY,gift,giftQTY,address_consumer,contactConsumer,remarks_consumer,userID,product);
                        db.addDcrConsumer(dcrRetailerModel);
                        // Adds one to the RETAILER count for this date; the "+" argument selects
                        // the direction.
                        db.updateDCRCount(userID,"RETAILER",date,"+");
                        // Uses static fields of ViewRetailerActivity, so that activity must have
                        // set them before this one starts.
                        db.updateStatusDCR(ViewRetailerActivity.idd,String.valueOf(0),ViewRetailerActivity.useridd);
                        // RESULT_OK tells the caller a record was added before this activity
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
        // Called last, after samples and products were found above, because it attaches adapters
        // to them.
        getData();
    }
    /**
     * Finds the user's order pad for tDate and the chosen chemist and sums price times quantity
     * over its lines. For example, a line priced 12.5 with quantity 4 gives 50, and an unmatched
     * line with quantity 3 adds 0, so POB shows "50.0". It also selects the pad's transporter in
     * the stockist spinner.
     */
    public void setpob(){
        OrderPadModel orderPadDetails=db.getOrderPadsingle(userID,tDate,nameConsumer);
        // A null bill number means there is no pad for this chemist and day, so the else branch
        // runs.
        if(orderPadDetails.getBill_no()!=null){
            List<OrderPadDetailModel> orderPadDetailModel=db.getOrderPadDetail(orderPadDetails.getBill_no(),userID);
            Double totalPrice=0.0;
            for (int i=0;i<orderPadDetailModel.size();i++){
                OrderPadDetailModel item=orderPadDetailModel.get(i);
                String quantity=item.getItemQty();
                // The line's category is passed as the company name that getPricefromProduct uses
                // to load its price list.
                String itemPrice= getPricefromProduct(item.getItemName(),item.getCategory());
                Double lineTotal=Double.parseDouble(itemPrice)*Double.parseDouble(quantity);
                totalPrice=totalPrice+lineTotal;
            }
            // Double.toString always keeps a decimal part, so a whole total such as 50 is shown as
            // "50.0".
            POBvalue.setText(totalPrice.toString());
            // The transporter name is matched exactly against the stockist names; without a match
            // the stockist choice stays as it was.
            selectSpinnerValue(stockistName,orderPadDetails.getTransporter());
        }else{
            // Clears the POB field so a total from the previously chosen chemist does not stay on
            // screen.
            POBvalue.setText("");
        }
    }
    /**
     * Selects the first item whose text equals value exactly. With no match the current
     * selection is left as it is.
     */
    private void selectSpinnerValue(Spinner spinner, String value)
    {
        if(spinner!=null){
            for (int i = 0; i < spinner.getCount(); i++) {
                String item = spinner.getItemAtPosition(i).toString();
                if (item.equals(value)) {
                    spinner.setSelection(i);
                    return;
                }
            }
        }
    }
    /**
     * An item matches when the order line name contains "name-pack", and the first match in list
     * order wins. A short "name-pack" that is part of a longer one can therefore match first. With
     * no match it returns "0", so an unpriced line adds nothing to the POB.
     */
    String getPricefromProduct(String name,String companyName){
        // The company's item list is queried again for every order line that setpob prices.
        List<OrderPadItemModel> products=db.getOrderPadItems(companyName);
        for(OrderPadItemModel product:products){
            // Built the same way as the suggestion strings in getData, so a line name typed from a
            // suggestion contains this key.
            String itemName=product.getName()+"-"+product.getPack();
            if(name.contains(itemName)){
                return product.getPrice().toString();
            }
        }
        return "0";
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow behaves like back and finishes without setting a result.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * The dialog does not block, so when location is off this returns false at once, and the user
     * has to retry after changing settings.
     */
    private boolean checkLocation() {
        if(!isLocationEnabled())
            showAlert();
        return isLocationEnabled();
    }
    private boolean isLocationEnabled() {
        // Both GPS and network must be on; either one off counts as disabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
    /**
     * Loads every order pad item, across all companies, as "name-pack" strings into one adapter
     * shared by the samples and products fields.
     */
    public void getData(){
        List<OrderPadItemModel> orderPadItems;
        List<String> product=new ArrayList<String>();
        orderPadItems=db.getAllOrderPadItems();
        for (OrderPadItemModel item:orderPadItems){
            product.add(item.getName()+"-"+item.getPack());
        }
        adapter=new ArrayAdapter<>(AddRetailer.this,R.layout.orderitem,product);
        samples.setAdapter(adapter);
        // The comma tokenizer lets several items be picked into one field, and threshold 1 shows
        // suggestions after the first typed character.
        samples.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        samples.setThreshold(1);
        // getDimension gives pixels, which are cast to int and then divided by density, and
        // setTextSize takes the result as sp. For example, 24 px at density 2.0 gives 12.
        samples.setTextSize((int)getResources().getDimension(R.dimen.med_name_text_size)/ getResources().getDisplayMetrics().density);
        products.setAdapter(adapter);
        products.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        products.setThreshold(1);
        products.setTextSize((int)getResources().getDimension(R.dimen.med_name_text_size)/ getResources().getDisplayMetrics().density);
    }
    /**
     * The positive button opens the system location settings and Cancel only closes the dialog;
     * neither one repeats the save.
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
    /**
     * Orders chemists so the spinner list and chemistList line up by position.
     */
    class SortByName implements Comparator<ConsumerMCRModel>
    {
        // Sorts by name in ascending order
        public int compare(ConsumerMCRModel a, ConsumerMCRModel b)
        {
            // String.compareTo compares char values, so upper case sorts first: "Zeta" comes
            // before "alpha".
            return a.getName().compareTo(b.getName());
        }
    }
}
