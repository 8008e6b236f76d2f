/*
 * Loads one doctor's values from the launching intent's extras into an edit form. On save it
 * builds a CustomerMCRModel from the trimmed text plus the id, route_no, userId and year extras,
 * passes it to the database handler's updateMCRCustomer, then calls updateStatusMCRNew before
 * closing. No record state is kept in fields: the extras are read once to fill the form and again
 * when saving. The name is the sole required input.
 */
package com.belbevik.lpt.ViewPagerActivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

/**
 * Edits one doctor of a route (extras from ViewMCRCustomerAdapter) and sets the route's status
 * back to "0" so it can be sent again.
 */
public class EditMCRCustomerActivity extends AppCompatActivity {
    /**
     * The type input here takes the place that the chemist form gives to a contact person.
     */
    EditText name, type, business, address, contact, dob, spouse, anniversary, wifeBirthday, details;
    Button save;
    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mcr_customer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Doctor");
        // The handler is fetched with the application context, so this activity is not handed to
        // it.
        db = DatabaseHandler.getInstance(getApplicationContext());

        name = findViewById(R.id.et_mcr_name);
        type = findViewById(R.id.et_mcr_type);
        business = findViewById(R.id.et_mcr_business);
        address = findViewById(R.id.et_mcr_address);
        contact = findViewById(R.id.et_mcr_contact);
        dob = findViewById(R.id.et_mcr_dob);
        spouse = findViewById(R.id.et_mcr_spouse);
        anniversary = findViewById(R.id.et_mcr_anniversary);
        wifeBirthday = findViewById(R.id.et_mcr_spouse_dob);
        details = findViewById(R.id.et_mcr_details);
        save = findViewById(R.id.btn_save_mcr);

        // getStringExtra returns null for any key the launcher left out, so these keys must match
        // the ones the caller puts.
        name.setText(getIntent().getStringExtra("name"));
        type.setText(getIntent().getStringExtra("type"));
        business.setText(getIntent().getStringExtra("business_expected"));
        address.setText(getIntent().getStringExtra("address"));
        contact.setText(getIntent().getStringExtra("contact"));
        dob.setText(getIntent().getStringExtra("dob"));
        spouse.setText(getIntent().getStringExtra("spouse"));
        anniversary.setText(getIntent().getStringExtra("anniversary"));
        wifeBirthday.setText(getIntent().getStringExtra("wife_birthday"));
        details.setText(getIntent().getStringExtra("details"));

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or all-space names are refused, e.g. "   " trims to "". Any other field
                // may be empty and is saved as "".
                if (name.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please fill all required field!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String route_no = getIntent().getStringExtra("route_no");
                String userId = getIntent().getStringExtra("userId");
                String year = getIntent().getStringExtra("year");
                // Values go into the CustomerMCRModel constructor in its positional order: id,
                // name, type, business, address, contact, dob, spouse, anniversary, wife_birthday,
                // details, then route_no, userId and year. Since every parameter is a String, a
                // misplaced value would still compile.
                db.updateMCRCustomer(new CustomerMCRModel(getIntent().getStringExtra("id"), name.getText().toString().trim(),
                        type.getText().toString().trim(), business.getText().toString().trim(), address.getText().toString().trim(),
                        contact.getText().toString().trim(), dob.getText().toString().trim(), spouse.getText().toString().trim(),
                        anniversary.getText().toString().trim(), wifeBirthday.getText().toString().trim(),
                        details.getText().toString().trim(), route_no, userId, year));
                // Called after the record update, with "0" from String.valueOf(0) and the same
                // three route keys as the record.
                db.updateStatusMCRNew(route_no, userId, String.valueOf(0), year);
                Toast.makeText(getApplicationContext(), "Doctor updated!", Toast.LENGTH_SHORT).show();
                // Closes the form; the toast, made with the application context, outlives it.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like Back, and the superclass result is still returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
