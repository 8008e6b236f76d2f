/*
 * Collects one customer request and queues it locally for later sending. setupUI loads order pad
 * items into a comma-separated product field as "name-pack" suggestions, and loads the customer
 * list, sorted by name, into a spinner whose selection fills the address and contact boxes.
 * Pressing save reads the boxes into a RequestModel, copies it into a JSON object and appends that
 * to the JSON array kept as a string under "requestforms" in the "login" preferences. The array is
 * written back only if location is on and the address and product boxes are filled; a GET_LOCATION
 * broadcast is sent between those two checks, and on success the screen finishes with RESULT_OK.
 */
package com.belbevik.lpt.RequestForm;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.LocationReceiver;
import com.belbevik.lpt.MiscellaneousClasses.OrderPadItemModel;
import com.belbevik.lpt.R;
import com.belbevik.lpt.ViewPagerActivity.CustomerMCRModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestFormActivity extends AppCompatActivity {

    Spinner name;
    Spinner customerClass;

    private ArrayAdapter adapter;
    private ArrayAdapter doctoradapter;

    ArrayList<String> obje = new ArrayList<>();

    /**
     * nameCustomer is set only by the customer spinner, while the other values are read from the
     * boxes when save is pressed; date starts as the "date" extra, but save replaces it with the
     * current day.
     */
    private String nameCustomer, addressCustomer, date, Qualification, presentsales, expectedsales, details, remark, productDetails, Contact;

    EditText address, Details, expectedSales, remarks, Supportedproducts, speciality, presentSales, contact;
    MultiAutoCompleteTextView products;

    RequestModel newmodel;
    private String userID;
    RelativeLayout mainContent;
    Button save;
    /**
     * The "login" preferences supply the user id and hold the queued forms under "requestforms".
     */
    SharedPreferences sp;

    DatabaseHandler db;

    /**
     * Used only to check whether the GPS and network location providers are on.
     */
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_form);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add Request Form");

        mainContent = findViewById(R.id.mainContent_addDCRCustomer);
        db = DatabaseHandler.getInstance(getApplicationContext());
        // Save overwrites this value, so the extra never reaches a stored request.
        date = getIntent().getStringExtra("date");
        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        // Null when no id is stored; it is passed to the customer query and saved with each
        // request.
        userID = sp.getString("id", null);

        // Tapping the background closes the soft keyboard.
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

        setupUI();
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Runs once from onCreate after db and userID are set, since both database queries depend on
     * them.
     */
    private void setupUI() {

        List<OrderPadItemModel> data = db.getAllOrderPadItems();
        ArrayList<String> allNames = new ArrayList<>();

        for (OrderPadItemModel model : data) {
            // Each suggestion reads "name-pack", so a chosen product is stored together with its
            // pack in the same text.
            allNames.add(model.getName() + "-" + model.getPack());
        }

        adapter = new ArrayAdapter(this, R.layout.orderitem, allNames);

        speciality = findViewById(R.id.et_speciality);
        address = findViewById(R.id.et_address);
        contact = findViewById(R.id.et_contact);
        presentSales = findViewById(R.id.et_presentsales);
        expectedSales = findViewById(R.id.et_expectedsales);
        Details = findViewById(R.id.et_details);
        remarks = findViewById(R.id.et_remarksform);
        products = findViewById(R.id.et_productsform);


        products.setAdapter(adapter);
        // The comma tokenizer suggests per segment and adds ", " after each pick, which leaves the
        // trailing separator that save strips; with a threshold of 1, suggestions appear after the
        // first typed character.
        products.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        products.setThreshold(1);

        ArrayList<String> customerNames = new ArrayList<>();


        final List<CustomerMCRModel> customers = db.getallMCRCustomerList(userID);
        // The list is sorted before the names list is built, so spinner position i matches index i
        // in customers, which onItemSelected relies on.
        Collections.sort(customers, new SortByName());//For sort alphabetically
        for (CustomerMCRModel model : customers) {
            customerNames.add(model.getName());
        }

        doctoradapter = new ArrayAdapter(this, R.layout.orderitem, customerNames) ;//into spinner

        name = findViewById(R.id.et_nameCustomer_DCR);
        name.setAdapter(doctoradapter);
        name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView textView = (TextView) view;
                // The name is taken from the shown row text; address and contact come from the
                // matching customer and overwrite anything typed in those boxes.
                nameCustomer = textView.getText().toString();

                addressCustomer = customers.get(i).getAddress();
                address.setText(addressCustomer);
                Contact = customers.get(i).getContact();
                contact.setText(Contact);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        remarks = findViewById(R.id.et_remarksCustomer_DCR);
        save = findViewById(R.id.btn_ok_saveform);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RequestModel customer;

                customer = new RequestModel();
                // The address box is read again, so edits made after a spinner selection are kept.
                addressCustomer = address.getText().toString();

                Date currentTime = Calendar.getInstance().getTime();
                System.out.println("Current time => " + currentTime);

                // Create an instance of SimpleDateFormat used for formatting
                // the string representation of date according to the chosen pattern
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");

                // Using DateFormat format method we can create a string
                // representation of a date with the defined format.
                date = df.format(currentTime);

                Qualification = speciality.getText().toString();
                // Cuts a trailing separator, so "A-1, B-2, " becomes "A-1, B-2"; "A-1, B-2" stays.
                productDetails = deleteLastchar(products.getText().toString());

                presentsales = presentSales.getText().toString();
                expectedsales = expectedSales.getText().toString();
                details = Details.getText().toString();
                // Remarks are always saved as an empty string.
                remark = "";
                Contact = contact.getText().toString();

                // Every request gets id "1".
                customer.setId("1");
                customer.setName(nameCustomer);
                customer.setAddress(addressCustomer);
                customer.setDate(date);
                customer.setSpeciality(Qualification);
                customer.setSupportedproducts(productDetails);
                customer.setPresentsales(presentsales);
                customer.setExpectedsales(expectedsales);
                customer.setDetails(details);
                customer.setUserID(userID);
                customer.setContact(Contact);
                customer.setRemarks(remark);

                // A missing key gives an empty array. Stored text that is not a JSON array throws;
                // the catch then keeps the empty array, so the later write holds only this new
                // request.
                JSONArray array = new JSONArray();
                try {
                    array = getOfflineData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject object = new JSONObject();
                try {
                    object.put("id", customer.getId());
                    object.put("name", customer.getName());
                    object.put("address", customer.getAddress());
                    object.put("date", customer.getDate());
                    object.put("speciality", customer.getSpeciality());
                    object.put("supportedproducts", customer.getSupportedproducts());
                    object.put("presentsales", customer.getPresentsales());
                    object.put("expectedsales", customer.getExpectedsales());
                    object.put("details", customer.getDetails());
                    object.put("userid", customer.getUserID());
                    object.put("contact", customer.getContact());
                    object.put("remarks", customer.getRemarks());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The new entry is appended in memory only; nothing is written until the checks
                // below pass.
                array.put(object);

                // With location off, a dialog is shown and save stops here without storing
                // anything; the user must press save again after turning location on.
                if (!checkLocation())
                    return;

                // The broadcast to LocationReceiver goes out on every save that passes the
                // location check, before the required fields are checked.
                Intent i = new Intent(RequestFormActivity.this, LocationReceiver.class);
                i.setAction("com.belbevik.lpt.GET_LOCATION");
                sendBroadcast(i);


                // Address and products are the required fields; if either is empty only a toast is
                // shown, the appended array is dropped and the screen stays open.
                if (!address.getText().toString().equals("") && !products.getText().toString().equals("")) {

                    SharedPreferences.Editor editor = sp.edit();
                    // The whole array is rewritten as one string; apply saves it in the
                    // background.
                    editor.putString("requestforms", array.toString());
                    editor.apply();
                    // RESULT_OK makes ViewRequestActivity reload its list from the preferences.
                    setResult(RESULT_OK);
                    finish();

                } else {
                    Toast.makeText(getApplicationContext(), "Please fill all required field!!", Toast.LENGTH_SHORT).show();
                }
            }

        });

        customerClass = findViewById(R.id.spinner_customerClass_DCR);

        // Offers classes A, B and C; the chosen class is not part of the saved request.
        String[] classArray = {"A", "B", "C"};
        String[] vetTypeArray = {"VET", "PF/DF"};


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, classArray);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        customerClass.setAdapter(dataAdapter);
        customerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView textView = (TextView) view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Returns the stored queue, or an empty array when nothing is saved yet; throws JSONException
     * when the stored text does not parse as an array.
     */
    JSONArray getOfflineData() throws JSONException {
        String data = sp.getString("requestforms", null);

        if (data == null) {
            return new JSONArray();
        }

        return new JSONArray(data);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar acts like back.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Text that does not end with a comma (blanks aside) is returned unchanged. Otherwise the text
     * is cut at the last comma, so "A, B, " becomes "A, B" and "A, B" stays.
     */
    public String deleteLastchar(String a){
        // Null is returned as null. Only one trailing comma is cut, so "A,," becomes "A,".
        if(a!=null && a.trim().endsWith(",")){
            a = a.substring(0, a.lastIndexOf(","));
        }
        return a;
    }

    /**
     * Names are ordered by String.compareTo, which is case-sensitive with uppercase first, so
     * "Zed" comes before "amy".
     */
    class SortByName implements Comparator<CustomerMCRModel> {
        @Override
        public int compare(CustomerMCRModel o1, CustomerMCRModel o2) {
            return o1.getName().compareTo(o2.getName());
        }
    }

    /**
     * When location is off, shows the enable-location dialog and returns false without waiting for
     * the user; the state is read a second time for the return value.
     */
    private boolean checkLocation() {
        if (!isLocationEnabled())
            showAlert();
        return isLocationEnabled();
    }

    /**
     * Both the GPS and the network provider must be on; either one alone counts as off.
     */
    private boolean isLocationEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The positive button opens the system location settings; Cancel only closes the dialog, and
     * neither button repeats the save.
     */
    private void showAlert() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Enable Location")
                .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to " +
                        "use this app")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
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
