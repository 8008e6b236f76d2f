/*
 * Shows a form for adding a doctor to the daily call report for the date in the launching intent,
 * and saves it through DatabaseHandler. setupUI fills a doctor spinner from the user's stored
 * customer list. It offers order-pad products both as chips and as comma-separated suggestions,
 * and fills the class and type spinners from fixed arrays. Spinner listeners copy each selection
 * into fields. The save button reads the text fields, requires location providers to be on and
 * sends a location broadcast. It writes the record only when address and products are filled, then
 * returns RESULT_OK and finishes.
 */
package com.belbevik.lpt.DailyCallReportActivities;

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
import com.belbevik.lpt.ViewCustomer.DcrCustomerModel;
import com.belbevik.lpt.ViewCustomer.ViewCustomerActivity;
import com.belbevik.lpt.ViewPagerActivity.CustomerMCRModel;
import com.pchmn.materialchips.ChipsInput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddCustomer extends AppCompatActivity {

    Spinner name;

    /**
     * These hold the values for the record. nameCustomer, classCustomer and typeCustomer are set
     * only by spinner listeners; the others are re-read from the inputs on each save click.
     */
    private String nameCustomer, addressCustomer, date, classCustomer, typeCustomer, remarksCustomer, Contact, Related, Prescribing;
    ChipsInput products;
    /**
     * Starts empty and is rebuilt on every save attempt, so an empty selection stays "" and blocks
     * the save.
     */
    private String productDetails = "";
    EditText address, remarks, contact, related;
    DatabaseHandler db;
    private ArrayAdapter adapter, doctoradapter;

    Spinner customerClass, customerType;
    MultiAutoCompleteTextView prescribing;
    RelativeLayout mainContent;
    private String userID;
    Button save;
    SharedPreferences sp;
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        // isLocationEnabled reads this on each save attempt, so it must be set before setupUI
        // wires the save button.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add new Doctor");

        mainContent = findViewById(R.id.mainContent_addDCRCustomer);
        db = DatabaseHandler.getInstance(getApplicationContext());
        // Null if the caller sent no "date" extra; the value is stored as is in the record and in
        // the count update.
        date = getIntent().getStringExtra("date");
        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        // Null when the "login" preferences hold no "id". It filters the customer list and is
        // stored on the saved record.
        userID = sp.getString("id", null);

        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });
        // Runs last because setupUI queries db with userID, and both must already be set.
        setupUI();

    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void setupUI() {

        final ArrayList<String> products_array = new ArrayList<>();
        List<ContactChip> chips_array = new ArrayList<>();
        // Each order-pad item becomes one "name-pack" label, used for both chips and suggestions;
        // name "X" with pack "1" gives "X-1".
        for (OrderPadItemModel item : db.getAllOrderPadItems()) {
            products_array.add(item.getName() + "-" + item.getPack());
            chips_array.add(new ContactChip(item.getName() + "-" + item.getPack()));
        }
        adapter = new ArrayAdapter(this, R.layout.orderitem, products_array);

        address = findViewById(R.id.et_addressCustomer_DCR);
        contact = findViewById(R.id.et_contact_DCR);
        related = findViewById(R.id.et_relatedhospital_DCR);
        prescribing = findViewById(R.id.et_prescribing_DCR);


        products = findViewById(R.id.productsCustomer_DCR);
        products.setFilterableList(chips_array);

        prescribing.setAdapter(adapter);
        // The tokenizer appends ", " after each picked suggestion. With a threshold of 1,
        // suggestions appear after one typed character.
        prescribing.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        prescribing.setThreshold(1);


        final ArrayList<String> list = new ArrayList<>();
        final List<CustomerMCRModel> customermodel = db.getallMCRCustomerList(userID);
        // Sorting before the name list is built keeps adapter positions equal to indexes in
        // customermodel, which onItemSelected relies on.
        Collections.sort(customermodel, new SortByName());
        for (CustomerMCRModel customer : customermodel) {
            list.add(customer.getName());
        }
        doctoradapter = new ArrayAdapter<String>(AddCustomer.this, R.layout.orderitem, list);

        name = findViewById(R.id.et_nameCustomer_DCR);
        name.setAdapter(doctoradapter);
        name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The cast holds because ArrayAdapter built without a text field id requires its
                // item layout to be a TextView.
                TextView t1 = (TextView) v;
                nameCustomer = t1.getText().toString();
                // The position indexes the sorted customermodel. Address and contact are taken
                // from that entry and overwrite whatever the user typed in those boxes.
                addressCustomer = customermodel.get(position).getAddress();
                address.setText(addressCustomer);
                Contact = customermodel.get(position).getContact();
                contact.setText(Contact);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        remarks = findViewById(R.id.et_remarksCustomer_DCR);
        save = findViewById(R.id.btn_ok_customerDCR);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is re-read here so that edits made after picking a doctor are what
                // gets saved.
                addressCustomer = address.getText().toString();
                // Rebuild the product list from the current selection on every attempt
                productDetails = "";
                // The raw List cast lets the library's chip list be read as ContactChip. Each
                // element is cast as the loop reads it, so a chip of another type would throw
                // there.
                List<ContactChip> selectedItems = (List<ContactChip>) (List) products.getSelectedChipList();
                for (ContactChip item : selectedItems) {
                    productDetails += item.getLabel();
                    productDetails += ",";
                }
                // A single chip "X-1" builds "X-1," and is trimmed to "X-1".
                productDetails = deleteLastchar(productDetails);
                remarksCustomer = remarks.getText().toString();
                Contact = contact.getText().toString();
                Related = related.getText().toString();
                Prescribing = prescribing.getText().toString();
                // Strips the trailing ", " that CommaTokenizer leaves after the last suggestion.
                Prescribing = deleteLastchar(Prescribing);
                // If location is off, the dialog is shown and nothing is saved; the user must tap
                // save again after enabling it.
                if (checkLocation()) {
                    Intent intent = new Intent(AddCustomer.this,LocationReceiver.class);
                    intent.setAction("com.belbevik.lpt.GET_LOCATION");
                    // The broadcast goes out before the required-field check, so it is sent on
                    // every save attempt with location on, whether or not a record is written.
                    sendBroadcast(intent);
                    // Only the address text and the product chips are required. Name, class, type,
                    // remarks, contact, related and prescribing may be empty or null.
                    if (!address.getText().toString().equals("") && !productDetails.equals("")) {
                        // The first constructor argument is passed as an empty string, and the
                        // model is filled from the fields gathered above.
                        DcrCustomerModel model = new DcrCustomerModel("", nameCustomer, date, addressCustomer, productDetails, classCustomer, typeCustomer, remarksCustomer, Contact, Related, Prescribing, userID);
                        db.addDcrCustomer(model);
                        // After the insert, the count for category "DOCTOR" on this user and date
                        // is updated with "+". The status row named by ViewCustomerActivity's
                        // static idd and useridd is then set to "0".
                        db.updateDCRCount(userID, "DOCTOR", date, "+");
                        db.updateStatusDCR(ViewCustomerActivity.idd, String.valueOf(0), ViewCustomerActivity.useridd);
                        setResult(RESULT_OK);
                        finish();
                    } else
                        Toast.makeText(getApplicationContext(), "Please fill all required field!!", Toast.LENGTH_SHORT).show();

                }
            }
        });


        customerClass = findViewById(R.id.spinner_customerClass_DCR);
        customerType = findViewById(R.id.spinner_customerType_DCR);

        String[] itemsClass = new String[]{"A", "A Core listed", "B", "B Core listed", "C", "C Core listed"};
        String itemsType[] = new String[]{"Physician", "Pediatrician", "Dermatologist", "Orthopedic", "Gyneacologist", "Dentist", "General Surgeon", "Gastrologist", "Neurologist", "ENT", "Medical Officer", "HA", "CMA", "Ophthalmologist", "Ophthalmic Assitance", "Nephrologist", "Hepatologist", "Urologist", "Oncology", "Pulmonology", "Hematology", "Endocrinology", "MDGP", "TJ", "TJA", "Other"};
        // The spinners use the platform's simple item layouts, which are TextViews, so the
        // listener casts below hold.
        ArrayAdapter<String> adapterClass = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, itemsClass);
        adapterClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        customerClass.setAdapter(adapterClass);

        ArrayAdapter<String> adapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, itemsType);
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        customerType.setAdapter(adapterType);


        customerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView t1 = (TextView) view;
                // classCustomer stays null until the spinner reports a selection.
                classCustomer = t1.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        customerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView t1 = (TextView) view;
                typeCustomer = t1.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar up arrow goes through the same back path, which finishes without
            // setResult, so the caller gets the default RESULT_CANCELED.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cuts a trailing separator: the last comma and the blanks after it. "X-1,Y-2," becomes
     * "X-1,Y-2" and "a, b, " becomes "a, b". Null, empty input or input that does not end with a
     * comma, such as "a, b", is returned unchanged.
     */
    public String deleteLastchar(String str) {

        if (str != null && str.length() > 0 && str.trim().endsWith(",")) {
            str = str.substring(0, str.lastIndexOf(","));
        }
        return str;
    }

    /**
     * The name sort is case-sensitive lexicographic order, so "Zed" sorts before "abe".
     */
    class SortByName implements Comparator<CustomerMCRModel> {
        @Override
        public int compare(CustomerMCRModel t1, CustomerMCRModel t2) {
            return t1.getName().compareTo(t2.getName());
        }
    }

    private boolean checkLocation() {
        if (!isLocationEnabled()) {
            showAlert();
        }
        // When providers are off, the alert is only queued and a second provider check supplies
        // the result, so a disabled state returns false.
        return isLocationEnabled();
    }

    // Both GPS and network providers must be enabled
    private boolean isLocationEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void showAlert() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Enable Location")
                .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Opens the system location settings screen. Nothing is saved, and the
                        // form stays as filled when the user returns.
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(myIntent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Cancel only dismisses the dialog, and the save attempt that raised it has
                    // already ended.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
        dialog.show();
    }

}
