/*
 * Lets the user edit a stored doctor call-report record. onCreate reads the logged-in user id from
 * the "login" preferences and calls setupUI. setupUI fills the two product pickers from the
 * order-pad items and the doctor spinner from the user's customer list sorted by name, then copies
 * the record's values from the launching Intent into the form. Spinner listeners keep the name,
 * class and type fields in step with the spinners, and picking a doctor pulls in that doctor's
 * stored address and contact. On save the form is packed into a DcrCustomerModel and written with
 * editDcrCustomer under the Intent's id; on success ViewCustomerActivity is reopened.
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
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.OrderPadItemModel;
import com.belbevik.lpt.R;
import com.belbevik.lpt.ViewCustomer.DcrCustomerModel;
import com.belbevik.lpt.ViewCustomer.ViewCustomerActivity;
import com.belbevik.lpt.ViewPagerActivity.CustomerMCRModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EditCustomerActivity extends AppCompatActivity {

    /**
     * Obtained in onCreate before setupUI runs, because setupUI queries it for both the product
     * and the customer lists.
     */
    DatabaseHandler db;
    Spinner name, customerClass, customerType;
    EditText address, related, contact, remarks;
    MultiAutoCompleteTextView products, prescribing;
    Button save;

    /**
     * Form state passed whole into DcrCustomerModel on save. id and date are set only from the
     * launching Intent, while nameCustomer, classCustomer and typeCustomer are set only by the
     * spinner listeners.
     */
    private String id, nameCustomer, date, addressCustomer, productDetails, classCustomer, typeCustomer,
            remarksCustomer, Contact, Related, Prescribing;

    /**
     * Read from the "id" key of the login preferences, or null if it is absent. It selects whose
     * customer list is loaded and is stored with the edited record.
     */
    private String userID;
    RelativeLayout mainContent;
    /**
     * doctoradapter backs the name spinner; adapter is shared by the products and prescribing
     * fields, so both offer the same suggestions.
     */
    private ArrayAdapter doctoradapter;
    private ArrayAdapter adapter;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Doctor");
        mainContent = findViewById(R.id.mainContent_editDCRCustomer);
        // The database and userID must both be set before setupUI, which is called at the end of
        // this method.
        db = DatabaseHandler.getInstance(getApplicationContext());
        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        userID = sp.getString("id", null);

        // Tapping the background of the form hides the soft keyboard.
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });
        setupUI();


    }


    /**
     * Hides the keyboard of the window that the given view belongs to, using that view's window
     * token and no flags.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Adapters and listeners are attached first and the Intent's values are loaded last, so the
     * spinner lookups at the end find their items.
     */
    private void setupUI() {
        ArrayList<String> list = new ArrayList<String>();
        List<OrderPadItemModel> orderPadItemModel = db.getAllOrderPadItems();

        for (OrderPadItemModel itemModel : orderPadItemModel) {
            {
                // Each suggestion reads name, dash, pack; an item named Aspirin with pack 10 shows
                // as "Aspirin-10", and that text is what ends up in the saved product strings.
                list.add(itemModel.getName() + "-" + itemModel.getPack());
            }
        }
        adapter = new ArrayAdapter(this, R.layout.orderitem, list);

        name = findViewById(R.id.et_nameCustomer_DCRedit);
        address = findViewById(R.id.et_addressCustomer_DCRedit);
        prescribing = findViewById(R.id.et_prescribing_DCR_edit);

        products = findViewById(R.id.productsCustomer_DCRedit);
        products.setAdapter(adapter);
        // CommaTokenizer lets several items be picked in one field, and each completion is
        // followed by a comma and space. A threshold of 1 shows suggestions after the first typed
        // character.
        products.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        products.setThreshold(1);

        prescribing.setAdapter(adapter);
        prescribing.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        prescribing.setThreshold(1);

        customerClass = findViewById(R.id.spinner_customerClass_DCRedit);
        customerType = findViewById(R.id.spinner_customerType_DCRedit);

        save = findViewById(R.id.btn_ok_customerDCRedit);
        ArrayList<String> doctorNames = new ArrayList<String>();
        List<CustomerMCRModel> customermodel = db.getallMCRCustomerList(userID);
        // Sorting must happen before doctorNames is built. The name spinner's position is used directly
        // as an index into customermodel, so both lists must stay in the same order.
        Collections.sort(customermodel, new SortByName());
        for (CustomerMCRModel model : customermodel) {
            doctorNames.add(model.getName());
        }
        doctoradapter = new ArrayAdapter(this, R.layout.orderitem, doctorNames);
        name.setAdapter(doctoradapter);
        name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The shown text of the selected row, cast from the row view, is taken as the
                // doctor's name.
                TextView t = (TextView) view;
                nameCustomer = t.getText().toString();

                // position indexes customermodel, which lines up only because doctorNames was filled
                // from it in sorted order. Picking a customer replaces whatever address and
                // contact were on screen with that customer's stored values.
                addressCustomer = customermodel.get(position).getAddress();
                address.setText(addressCustomer);
                Contact=customermodel.get(position).getContact();
                contact.setText(Contact);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // The name listener writes into contact, so contact has to be looked up before that
        // listener first runs.
        remarks = findViewById(R.id.et_remarksCustomer_DCRedit);
        contact = findViewById(R.id.et_contact_DCR_edit);
        related = findViewById(R.id.et_relatedhospital_DCR_edit);


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every field is reread here, so hand edits made after a doctor was picked are
                // what get saved.
                addressCustomer = address.getText().toString();
                productDetails = products.getText().toString();
                // Cuts the trailing comma left by the tokenizer or by the initial load; for
                // example, "A-1, B-2, " becomes "A-1, B-2".
                productDetails = deleteLastchar(productDetails);
                remarksCustomer = remarks.getText().toString();
                Contact = contact.getText().toString();
                Related = related.getText().toString();

                Prescribing = prescribing.getText().toString();
                Prescribing = deleteLastchar(Prescribing);

                // Only address and products are required. The check uses the raw field text,
                // before the trailing comma is cut.
                if (address.getText().toString().equals("") || products.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please fill all reqiured field!!", Toast.LENGTH_SHORT).show();

                } else {
                    DcrCustomerModel dcr = new DcrCustomerModel(id, nameCustomer, date, addressCustomer, productDetails, classCustomer, typeCustomer,
                            remarksCustomer, Contact, Related, Prescribing, userID);
                    // Goes on only when editDcrCustomer returns a positive count; otherwise no
                    // message is shown and this screen stays open.
                    if (db.editDcrCustomer(dcr, id) > 0) {
                        Toast.makeText(v.getContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();
                        // idd and useridd are read from static fields of ViewCustomerActivity, not
                        // from this screen's Intent, and the same values are passed back in the
                        // Intent below.
                        db.updateStatusDCR(ViewCustomerActivity.idd, String.valueOf(0),ViewCustomerActivity.useridd);
                        Intent intent = new Intent(getApplicationContext(), ViewCustomerActivity.class);
                        intent.putExtra("update", true);
                        intent.putExtra("date", date);
                        intent.putExtra("id", ViewCustomerActivity.idd);
                        intent.putExtra("userId", ViewCustomerActivity.useridd);
                        // With CLEAR_TOP, if a ViewCustomerActivity is already in this task, every
                        // screen above it, this one included, is closed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }
        });
        // These are the fixed choices. A stored class or type that is not spelled exactly as one
        // of them is not found by selectSpinnerValue, and that spinner keeps its first item.
        String itemsClass[] = {"A", "A Core listed", "B", "B Core listed", "C", "C Core listed"};
        String itemsType[] = {"Physician", "Pediatrician", "Dermatologist", "Orthopedic", "Gyneacologist", "Dentist", "General Surgeon", "Gastrologist", "Neurologist",
                "ENT", "Medical Officer", "HA", "CMA", "Ophthalmologist", "Ophthalmic Assitance", "Nephrologist", "Hepatologist", "Urologist", "Oncology",
                "Pulmonology", "Hematology", "Endocrinology", "MDGP", "TJ", "TJA", "Other"};
        ArrayAdapter<String> adapterClass = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, itemsClass);
        adapterClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        customerClass.setAdapter(adapterClass);
        ArrayAdapter<String> adapterType = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, itemsType);
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        customerType.setAdapter(adapterType);

        customerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView t = (TextView) view;
                classCustomer = t.getText().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        customerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView t = (TextView) view;
                typeCustomer = t.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        // id chooses the row that editDcrCustomer updates; date is saved unchanged and sent back
        // to ViewCustomerActivity.
        id = getIntent().getStringExtra("id");
        date = getIntent().getStringExtra("date");
        address.setText(getIntent().getStringExtra("address"));
        contact.setText(getIntent().getStringExtra("contact"));
        related.setText(getIntent().getStringExtra("related"));
        prescribing.setText(getIntent().getStringExtra("prescribing"));
        // A comma is appended so the loaded list ends like a tokenizer-built one and the next item
        // can be typed at once. deleteLastchar strips it again on save.
        products.setText(getIntent().getStringExtra("product")+",");

        // Spinners are matched by exact text. The name spinner's listener runs after this, so the
        // address and contact set above from the Intent are replaced by the matched doctor's
        // stored values.
        selectSpinnerValue(customerClass, getIntent().getStringExtra("class"));
        selectSpinnerValue(name, getIntent().getStringExtra("name"));
        selectSpinnerValue(customerType, getIntent().getStringExtra("type"));
        remarks.setText(getIntent().getStringExtra("remarks"));


    }

    /**
     * Selects the first item whose text equals value exactly. If nothing matches, including
     * when value is null, the spinner keeps its current selection.
     */
    private void selectSpinnerValue(Spinner spinner, String value)
    {
        if (spinner!=null){
            for(int i = 0; i < spinner.getCount(); i++){
                if(spinner.getItemAtPosition(i).toString().equals(value)){
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The home arrow is treated as the back key. Because there is no break or return, control
     * falls through to the superclass call, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Cuts a trailing separator: the last comma and the blanks after it. For example,
     * "Aspirin-10,Cough-100," becomes "Aspirin-10,Cough-100". A string that does not end with a
     * comma, such as "A-1,B", is returned unchanged.
     */
    public String deleteLastchar(String string) {
        // Null and empty input are returned unchanged. The trim test allows blanks after the
        // comma, but the cut is always made at the last comma.
        if (string != null && string.length() > 0 && string.trim().endsWith(",")) {
            string = string.substring(0, string.lastIndexOf(","));
        }
        return string;
    }

    /**
     * Compares with String.compareTo on getName, which is case-sensitive; for example, "Zed" sorts
     * before "adam".
     */
    class SortByName implements Comparator<CustomerMCRModel> {
        // Used for sorting in ascending order of
        // name
        public int compare(CustomerMCRModel a, CustomerMCRModel b) {
            return a.getName().compareTo(b.getName());

        }
    }


}
