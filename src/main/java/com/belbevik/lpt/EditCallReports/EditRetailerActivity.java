/*
 * Lets the user edit a stored chemist call-report record. onCreate reads the logged-in user id and
 * calls setupUI, which fills the stockist spinner from the user's stockist list and the chemist
 * spinner from the user's consumer list sorted by name. setupUI then copies the record's values
 * from the launching Intent into the form, and getData attaches order-pad suggestions to the
 * samples and products fields. Picking a chemist pulls in that chemist's stored address and
 * contact. On save a POB value is required and the two quantities are checked; the form is then
 * written as a DcrRetailerModel with editDcrConsumer under the Intent's id, and on success
 * ViewRetailerActivity is reopened.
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
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.ViewRetailer.DcrRetailerModel;
import com.belbevik.lpt.ViewRetailer.ViewRetailerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EditRetailerActivity extends AppCompatActivity {

    DatabaseHandler db;
    Spinner name, stockistName;
    EditText POBvalue, address, sampleQty, giftQty, contact, remarks;

    MultiAutoCompleteTextView products, samples;
    /**
     * Form state passed into DcrRetailerModel on save. id and date come only from the Intent, and
     * nameConsumer and stockistConsumer come only from the spinner listeners.
     */
    private String id, nameConsumer, date, stockistConsumer, POB, sample, sampleQTY, gift, giftQTY,
            contactConsumer, address_consumer, remarks_consumer, product;
    EditText gifts;
    /**
     * Taken from the "id" key of the login preferences, or null if it is absent. It selects which
     * stockist and chemist lists are loaded and is stored with the record.
     */
    private String userID;
    SharedPreferences sp;
    /**
     * Built in getData and shared by samples and products, so both suggest the same order-pad
     * items.
     */
    private ArrayAdapter<String> adapter;
    /**
     * chemistadapter backs the chemist name spinner; stockistadapter backs the stockist spinner.
     */
    private ArrayAdapter<String> chemistadapter, stockistadapter;
    private ArrayAdapter<String> adapter1;
    RelativeLayout mainContent;
    Button save;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_retailer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Chemist");
        // The database and userID must be ready before setupUI, which is called at the end of this
        // method.
        db = DatabaseHandler.getInstance(getApplicationContext());
        mainContent = findViewById(R.id.mainContent_editDCRRetailer);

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
     * Hides the keyboard of the window holding the given view, using that view's window token and
     * no flags.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The views are found first, because both the Intent values loaded near the end and getData
     * write into them.
     */
    private void setupUI() {


        name = findViewById(R.id.et_name_consumerDCRedit);
        products = findViewById(R.id.et_products);
        stockistName = findViewById(R.id.et_nameStockist_consumerDCRedit);
        POBvalue = findViewById(R.id.et_POBvalue_consumerDCRedit);
        samples = findViewById(R.id.et_samples_consumerDCRedit);
        sampleQty = findViewById(R.id.et_samplesQty_consumerDCRedit);
        gifts = findViewById(R.id.et_gifts_consumerDCRedit);
        giftQty = findViewById(R.id.et_giftsQty_consumerDCRedit);
        contact = findViewById(R.id.et_contact_consumerDCR_edit);
        address = findViewById(R.id.et_address_consumerDCR_edit);

        ArrayList<String> stockistNames = new ArrayList<String>();
        // Stockists keep the order the database returns them in. Only the selected name is kept,
        // not the model.
        List<ConsumerMCRModel> stockistmodel = db.getallMCRStockistList(userID);
        for (ConsumerMCRModel model : stockistmodel) {
            stockistNames.add(model.getName());
        }
        stockistadapter = new ArrayAdapter(this, R.layout.orderitem, stockistNames);
        stockistName.setAdapter(stockistadapter);
        stockistName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The shown text of the selected row is taken as the stockist name.
                TextView t = (TextView) view;
                stockistConsumer = t.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        ArrayList<String> chemistNames = new ArrayList<String>();
        List<ConsumerMCRModel> consumermodel = db.getallMCRConsumerList(userID);
        // Sorting must happen before chemistNames is built. The name spinner's position indexes
        // consumermodel, so both must share this order.
        Collections.sort(consumermodel, new SortByName());
        for (ConsumerMCRModel model : consumermodel) {
            chemistNames.add(model.getName());
        }
        chemistadapter = new ArrayAdapter(this, R.layout.orderitem, chemistNames);
        name.setAdapter(chemistadapter);

        name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView t = (TextView) view;
                nameConsumer = t.getText().toString();

                // The picked chemist's stored address and contact replace whatever the fields
                // showed. This also happens when the spinner reports its initial selection, which
                // overrides the values loaded from the Intent.
                address_consumer = consumermodel.get(position).getAddress();
                address.setText(address_consumer);
                contactConsumer = consumermodel.get(position).getContact();
                contact.setText(contactConsumer);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        remarks = findViewById(R.id.et_remark_consumerDCR_edit);
        save = findViewById(R.id.btn_ok_consumerDCR);


        // The click listener below is attached to the button found by this lookup.
        save = findViewById(R.id.btn_ok_consumerDCRedit);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All fields are reread at click time, so hand edits made after picking a chemist
                // are what get saved.
                POB = POBvalue.getText().toString();
                sample = samples.getText().toString();
                sampleQTY = sampleQty.getText().toString();
                gift = gifts.getText().toString();
                giftQTY = giftQty.getText().toString();
                contactConsumer = contact.getText().toString();
                address_consumer = address.getText().toString();
                remarks_consumer = remarks.getText().toString();
                // Products and samples are saved as typed; no trailing comma is removed on this
                // screen.
                product = products.getText().toString();
                // Only the POB value is required; an empty POB stops the save before the
                // quantities are checked.
                if (POBvalue.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please fill all reqiured field!!", Toast.LENGTH_SHORT).show();
                } else {
                    boolean valid = true;

                    // A blank quantity is accepted. A filled quantity that parses to 0 or does not
                    // fit an int blocks the save, and if both quantities are 0 both toasts appear.
                    try {
                        // Both quantity checks share one try, so a parse failure on the sample
                        // quantity jumps to the catch and the gift quantity is not checked. For
                        // example, "5" passes, "00" parses to 0 and blocks, and "2.5" throws.
                        if (!(sampleQty.getText().toString().equals("")))
                            if (Integer.parseInt(sampleQty.getText().toString()) == 0) {
                                valid = false;
                                Toast.makeText(EditRetailerActivity.this, "Enter valid quantity", Toast.LENGTH_SHORT).show();
                            }
                        if (!(giftQty.getText().toString().equals("")))
                            if (Integer.parseInt(giftQty.getText().toString()) == 0) {
                                valid = false;
                                Toast.makeText(EditRetailerActivity.this, "Enter valid quantity", Toast.LENGTH_SHORT).show();
                            }
                    } catch (NumberFormatException e) {
                        valid = false;
                        Toast.makeText(EditRetailerActivity.this, "Enter valid quantity", Toast.LENGTH_SHORT).show();
                    }
                    if (valid) {
                        // The model gets an empty first argument; the row to change is chosen by
                        // the id passed to editDcrConsumer. Quantities go in as their raw text,
                        // not as the parsed numbers.
                        DcrRetailerModel dcr = new DcrRetailerModel("", nameConsumer, date, stockistConsumer, POB, sample, sampleQTY, gift, giftQTY,
                                address_consumer, contactConsumer, remarks_consumer, userID, product);
                        // Goes on only when editDcrConsumer returns a positive count; otherwise no
                        // message is shown and this screen stays open.
                        if (db.editDcrConsumer(dcr, id) > 0) {
                            Toast.makeText(v.getContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();
                            // idd, useridd and tDate are read from static fields of
                            // ViewRetailerActivity, and the same values are passed back in the
                            // Intent below.
                            db.updateStatusDCR(ViewRetailerActivity.idd, String.valueOf(0), ViewRetailerActivity.useridd);
                            Intent intent = new Intent(getApplicationContext(), ViewRetailerActivity.class);
                            intent.putExtra("update", true);
                            intent.putExtra("date", date);
                            intent.putExtra("id", ViewRetailerActivity.idd);
                            intent.putExtra("userId", ViewRetailerActivity.useridd);
                            intent.putExtra("tdate", ViewRetailerActivity.tDate);
                            // With CLEAR_TOP, if a ViewRetailerActivity is already in this task,
                            // every screen above it, this one included, is closed.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    }

                }
            }
        });


        // id chooses the row that editDcrConsumer updates; date is saved unchanged and sent back
        // to ViewRetailerActivity.
        id = getIntent().getStringExtra("id");
        date = getIntent().getStringExtra("date");

        // Each field is filled from the Intent extra under its own key. A missing extra gives
        // null, which setText shows as empty text.
        products.setText(getIntent().getStringExtra("products"));
        POBvalue.setText(getIntent().getStringExtra("pob"));
        samples.setText(getIntent().getStringExtra("sample"));
        sampleQty.setText(getIntent().getStringExtra("sampleQty"));
        gifts.setText(getIntent().getStringExtra("gift"));
        giftQty.setText(getIntent().getStringExtra("giftQty"));
        address.setText(getIntent().getStringExtra("address"));
        contact.setText(getIntent().getStringExtra("contact"));
        remarks.setText(getIntent().getStringExtra("remarks"));

        // Spinners are matched by exact text, and the name spinner's listener then overwrites the
        // address and contact set just above.
        selectSpinnerValue(name, getIntent().getStringExtra("name"));
        selectSpinnerValue(stockistName, getIntent().getStringExtra("stockist"));
        // getData runs last, after the fields already hold the loaded text.
        getData();


    }

    /**
     * Selects the first item whose text equals value exactly. If nothing matches, or value
     * is null, the spinner keeps its current selection.
     */
    private void selectSpinnerValue(Spinner spinner, String value) {
        if (spinner != null) {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().equals(value)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Builds the same name-pack suggestion list as the doctor screen (for example "Aspirin-10"),
     * shares one adapter between samples and products, and sets the text size of both fields.
     */
    public void getData() {
        ArrayList<String> list = new ArrayList<String>();
        List<OrderPadItemModel> orderPadItemModel = db.getAllOrderPadItems();

        for (OrderPadItemModel itemModel : orderPadItemModel) {
            {
                list.add(itemModel.getName() + "-" + itemModel.getPack());
            }
        }
        adapter = new ArrayAdapter(this, R.layout.orderitem, list);

        samples.setAdapter(adapter);
        samples.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        samples.setThreshold(1);
        // getDimension returns pixels. The value is cut to an int and divided by density, and
        // setTextSize(float) reads the result as sp; for example, 28 px at density 2.0 gives 14.
        samples.setTextSize(((int) getResources().getDimension(R.dimen.med_name_text_size)) /
                this.getResources().getDisplayMetrics().density);


        products.setAdapter(adapter);
        products.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        products.setThreshold(1);
        products.setTextSize(((int) getResources().getDimension(R.dimen.med_name_text_size)) /
                this.getResources().getDisplayMetrics().density);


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
     * Compares with String.compareTo on getName, which is case-sensitive; for example, "Zed" sorts
     * before "adam".
     */
    class SortByName implements Comparator<ConsumerMCRModel> {
        // Used for sorting in ascending order of
        // name
        public int compare(ConsumerMCRModel a, ConsumerMCRModel b) {
            return a.getName().compareTo(b.getName());

        }
    }
}
