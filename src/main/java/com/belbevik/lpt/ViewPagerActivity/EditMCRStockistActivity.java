/*
 * Edits a stockist with a five-field form but saves a full ConsumerMCRModel through the database
 * handler's updateMCRStockist. The fields the form lacks are filled straight from the launching
 * intent's extras. After the record is saved, updateStatusMCRNew is called with the same route
 * keys, and then the screen closes. Only the name must be non-blank.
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
 * Edits one stockist of a route (extras from ViewStockistMCRAdapter; details holds the PAN) and
 * sets the route's status back to "0" so it can be sent again. The fields the form does not show
 * are saved back as they came.
 */
public class EditMCRStockistActivity extends AppCompatActivity {
    /**
     * There are no business, dob, spouse, anniversary or wife_birthday inputs here; those values
     * reach the save only through the intent.
     */
    EditText name, contactPerson, address, contact, details;
    Button save;
    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mcr_stockist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Stockist");
        db = DatabaseHandler.getInstance(getApplicationContext());

        name = findViewById(R.id.et_mcr_name);
        contactPerson = findViewById(R.id.et_mcr_contactperson);
        address = findViewById(R.id.et_mcr_address);
        contact = findViewById(R.id.et_mcr_contact);
        details = findViewById(R.id.et_mcr_details);
        save = findViewById(R.id.btn_save_mcr);

        // Each input is prefilled from its extra; an absent key gives null from getStringExtra.
        name.setText(getIntent().getStringExtra("name"));
        contactPerson.setText(getIntent().getStringExtra("contactperson"));
        address.setText(getIntent().getStringExtra("address"));
        contact.setText(getIntent().getStringExtra("contact"));
        details.setText(getIntent().getStringExtra("details"));

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name of only spaces trims to "" and stops the save. Empty optional fields are
                // stored as "".
                if (name.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please fill all required field!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String route_no = getIntent().getStringExtra("route_no");
                String userId = getIntent().getStringExtra("userId");
                String year = getIntent().getStringExtra("year");
                // Extras passed straight through are not trimmed, unlike the form text, and are
                // null when the launcher did not put them. The contact person again goes last,
                // after year.
                db.updateMCRStockist(new ConsumerMCRModel(getIntent().getStringExtra("id"), name.getText().toString().trim(),
                        getIntent().getStringExtra("business_expected"), address.getText().toString().trim(),
                        contact.getText().toString().trim(), getIntent().getStringExtra("dob"), getIntent().getStringExtra("spouse"),
                        getIntent().getStringExtra("anniversary"), getIntent().getStringExtra("wife_birthday"),
                        details.getText().toString().trim(), route_no, userId, year, contactPerson.getText().toString().trim()));
                // Runs after the record update, with "0" and the same route_no, userId and year
                // extras.
                db.updateStatusMCRNew(route_no, userId, String.valueOf(0), year);
                Toast.makeText(getApplicationContext(), "Stockist updated!", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow calls onBackPressed, then the superclass result is returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
