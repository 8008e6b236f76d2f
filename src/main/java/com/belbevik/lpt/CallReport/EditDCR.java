/*
 * Edits one stored daily call report. setupUI first connects the form and its listeners, then
 * fills the form from the launching Intent's extras. The OK button runs setUp, which looks the
 * typed route number up in the database and shows the town in routeChk. Save builds a DCRModel
 * from the form plus the counts, user id and status read from the extras, and writes it with
 * editDCR. routeChk is shared by the text watcher, setUp and save: its text decides whether a save
 * is allowed and becomes the stored town.
 */
package com.belbevik.lpt.CallReport;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.DailyCallReportActivities.DailyCallReport;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.R;

public class EditDCR extends AppCompatActivity {

    EditText title, routeNo;
    TextView routeChk, date;
    /**
     * workedWithDCR is set only by the spinner's selection callback, never read from the Intent
     * directly.
     */
    private String titleDCR, workedWithDCR, routeNoDCR;
    private String[] AreaCover;
    DateInfoModelClass reportDate;
    private DatabaseHandler db;

    Button save, ok;
    Spinner workedWith;
    LinearLayout mainContent;
    /**
     * id, userID, status and townCovered all come from Intent extras; id selects the row to
     * update.
     */
    private String id, userID, townCovered, status;
    /**
     * The form has no fields for these counts, so save passes the values parsed from the extras
     * through unchanged.
     */
    int vetCount, pfdfCount, retailerCount, stockistCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_dcr);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Daily Call Report");
        mainContent = findViewById(R.id.mainContent_editDCR);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
            }
        });

        // setupUI calls findViewById, so it must run after setContentView.
        setupUI();

    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    public void setupUI(){

        date = findViewById(R.id.tv_date_DCRedit);
        title = findViewById(R.id.et_title_DCRedit);
        workedWith = findViewById(R.id.spinner_workedWith_DCRedit);
        routeNo = findViewById(R.id.route_id_DCRedit);
        save = findViewById(R.id.btn_save_DCRedit);
        ok = findViewById(R.id.btn_ok_DCRedit);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUp();
            }
        });
        routeChk = findViewById(R.id.routeChk_DCRedit);
        routeNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A changed route number needs OK again before its town can be saved.
                routeChk.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Stored workedWith values must match one of these strings exactly for selectSpinnerValue
        // to preselect it.
        String[] workedWithOptions = {"MH", "ASM", "AM", "MSO", "Alone"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, workedWithOptions);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workedWith.setAdapter(adapter);
        // Spinner reports its initial selection and programmatic setSelection calls through this
        // callback, so workedWithDCR follows the preselected value even if the user never touches
        // the spinner.
        workedWith.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                TextView workedWithStr = (TextView) view;
                workedWithDCR = workedWithStr.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                titleDCR = title.getText().toString();
                routeNoDCR = routeNo.getText().toString();

                String checkedTown = routeChk.getText().toString();

                // A save needs a title and a resolved town. routeChk is filled from the
                // townCovered extra or by a successful route lookup, and cleared when a lookup
                // fails or the route number is changed.
                if(title.getText().toString().equals("") || routeChk.getText().toString().equals("")){
                    Toast.makeText(EditDCR.this.getApplicationContext(), "Please fill reqiured field!!", Toast.LENGTH_SHORT).show();
                } else {

                    // Only title, workedWith, route number and town come from the form; id, report
                    // date, counts, userID and status are carried over from the extras.
                    DCRModel DCR = new DCRModel(id, titleDCR, reportDate, workedWithDCR, routeNoDCR, checkedTown, vetCount, pfdfCount, retailerCount, stockistCount, userID, status);

                    // A result above zero counts as success; zero leaves the form open without any
                    // message.
                    int updateStatus = db.editDCR(DCR, id);

                    if (updateStatus > 0) {
                        // After a successful edit, the report's status is set back to "0", the
                        // same status NewDCR gives a new report.
                        db.updateStatusDCR(id, String.valueOf(0), userID);
                        Toast.makeText(view.getContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();
                        // DailyCallReport is restarted with an "update" flag extra, and the clear
                        // flags remove activities stacked above it.
                        Intent refresh = new Intent(getApplicationContext(), DailyCallReport.class);
                        refresh.putExtra("update",true);
                        refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(refresh);
                    }
                }
            }
        });

        // All these extras are expected; a missing date throws at getMonth below, and a missing or
        // non-numeric count throws NumberFormatException in parseInt.
        id = getIntent().getStringExtra("id");
        reportDate = (DateInfoModelClass) getIntent().getSerializableExtra("date");

        String month = "", day="";

        // Month and day are zero-padded to two digits, so month 3 and day 7 give "-03-07" after
        // the year.
        if (reportDate.getMonth()<10){
            month="0"+reportDate.getMonth();
        } else {
            month=String.valueOf(reportDate.getMonth());
        }

        if (reportDate.getDay()<10){
            day="0"+reportDate.getDay();
        } else {
            day=String.valueOf(reportDate.getDay());
        }

        String reportDateFormatted = reportDate.getYear()+"-"+month+"-"+day;
        date.setText(reportDateFormatted);

        title.setText(getIntent().getStringExtra("title"));
        String workedWithIntent = getIntent().getStringExtra("workedWith");
        selectSpinnerValue(workedWith, workedWithIntent);
        // Setting routeNo fires the text watcher, which clears routeChk, so the stored town must
        // be written after this line.
        routeNo.setText(getIntent().getStringExtra("routeNo"));
        vetCount = Integer.parseInt(getIntent().getStringExtra("vetCount"));
        pfdfCount = Integer.parseInt(getIntent().getStringExtra("pfdfCount"));
        retailerCount = Integer.parseInt(getIntent().getStringExtra("retailerCount"));
        stockistCount = Integer.parseInt(getIntent().getStringExtra("stockistCount"));
        userID = getIntent().getStringExtra("userID");
        status = getIntent().getStringExtra("status");
        townCovered = getIntent().getStringExtra("townCovered");
        // Starting with the stored town lets an unchanged report be saved without pressing OK.
        routeChk.setText(townCovered);


    }

    /**
     * Selects the first item whose text equals value exactly, case-sensitive. A null value
     * matches nothing, and a null spinner is ignored.
     */
    private void selectSpinnerValue(Spinner spinner, String value) {
        if (spinner != null) {
            for (int i=0; i<spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().equals(value)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up arrow behaves like the back button.
        if(id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    public void setUp(){

        // The lookup is keyed by user, typed route number and the report's year; a null result
        // clears routeChk, which blocks saving until a valid route is confirmed.
        if(!routeNo.getText().toString().equals("")){
            String route = db.getRouteList(userID, routeNo.getText().toString(), String.valueOf(reportDate.getYear()));
            if(route==null){
                Toast.makeText(this, "Route number doesn't exists", Toast.LENGTH_SHORT).show();
                routeChk.setText("");
            } else {
                routeChk.setText(route);
            }
        } else {
            Toast.makeText(this, "Please set tour programme first or type route no", Toast.LENGTH_SHORT).show();
        }
    }
}
