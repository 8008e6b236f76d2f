/*
 * Fills a form with one chemist's values taken from the launching intent's extras. On save it
 * builds a ConsumerMCRModel from the trimmed form text plus the id, route_no, userId and year
 * extras, hands it to the database handler's updateMCRConsumer, then calls updateStatusMCRNew and
 * closes. The intent is the only source of the record's keys: the id and route keys are read from
 * it again at save time rather than kept in fields. Only the name is required.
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
 * Edits one chemist of a route (extras from ViewConsumerMCRAdapter) and sets the route's status
 * back to "0" so it can be sent again.
 */
public class EditMCRConsumerActivity extends AppCompatActivity {
    /**
     * Ten inputs; unlike the doctor form, this one has a contact person field and no type field.
     */
    EditText name, contactPerson, business, address, contact, dob, spouse, anniversary, wifeBirthday, details;
    Button save;
    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mcr_consumer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Chemist");
        // The handler is obtained with the application context rather than the activity, so this
        // screen itself is not passed to it.
        db = DatabaseHandler.getInstance(getApplicationContext());

        name = findViewById(R.id.et_mcr_name);
        contactPerson = findViewById(R.id.et_mcr_contactperson);
        business = findViewById(R.id.et_mcr_business);
        address = findViewById(R.id.et_mcr_address);
        contact = findViewById(R.id.et_mcr_contact);
        dob = findViewById(R.id.et_mcr_dob);
        spouse = findViewById(R.id.et_mcr_spouse);
        anniversary = findViewById(R.id.et_mcr_anniversary);
        wifeBirthday = findViewById(R.id.et_mcr_spouse_dob);
        details = findViewById(R.id.et_mcr_details);
        save = findViewById(R.id.btn_save_mcr);

        // A key the launcher did not put yields null from getStringExtra, so the keys here must
        // match the ones the caller puts.
        name.setText(getIntent().getStringExtra("name"));
        contactPerson.setText(getIntent().getStringExtra("contactperson"));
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
                // A name made only of spaces trims to an empty string and is refused, e.g. "  "
                // becomes "". Every other field may be left blank and is then saved as "".
                if (name.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please fill all required field!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String route_no = getIntent().getStringExtra("route_no");
                String userId = getIntent().getStringExtra("userId");
                String year = getIntent().getStringExtra("year");
                // Argument order follows the ConsumerMCRModel constructor, with the contact person
                // passed last, after year, rather than next to the name. Every form value is
                // trimmed.
                db.updateMCRConsumer(new ConsumerMCRModel(getIntent().getStringExtra("id"), name.getText().toString().trim(),
                        business.getText().toString().trim(), address.getText().toString().trim(),
                        contact.getText().toString().trim(), dob.getText().toString().trim(), spouse.getText().toString().trim(),
                        anniversary.getText().toString().trim(), wifeBirthday.getText().toString().trim(),
                        details.getText().toString().trim(), route_no, userId, year, contactPerson.getText().toString().trim()));
                // Runs only after the record update, with String.valueOf(0) giving "0". It passes
                // the same route_no, userId and year extras used for the record.
                db.updateStatusMCRNew(route_no, userId, String.valueOf(0), year);
                Toast.makeText(getApplicationContext(), "Chemist updated!", Toast.LENGTH_SHORT).show();
                // finish() returns to the screen that started this one; the toast still shows
                // because it was made with the application context.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow acts like Back; the call still falls through to the superclass,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
