/*
 * Lets the user pick a year and month and save a new tour programme month header for the logged-in
 * user. onCreate reads the user id from the "login" preferences, then seeds Year and Month from
 * today's date and shows them in the date label and the title box. buildpicker offers the same two
 * values in a dialog and writes them back to those fields and views on OK. The save button builds
 * a TourProgrammeModel from the title and the current Year and Month and hands it to
 * DatabaseHandler.addTour. It then either warns about an existing month or closes the screen.
 */
package com.belbevik.lpt.TourProgramme;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.R;

import java.util.Arrays;

/**
 * Creates one tour programme month for a chosen year and month. The title defaults to the month name.
 */
public class AddTourActivity extends AppCompatActivity {
    /**
     * Shows the chosen period as Year-Month, for example "2078-Shrawan" after picking those two
     * entries.
     */
    TextView date;
    /**
     * Year and Month are the values the save button stores. Month holds a month name, and the
     * picker can only preselect it if that name is one of buildpicker's month entries.
     */
    private String Year, Month;
    private DatabaseHandler db;
    private SharedPreferences sp;
    private String userId;
    private EditText title;
    private DateInfoModelClass todayComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tour);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add Tour Programme");

        title = findViewById(R.id.tourTitle);
        db = DatabaseHandler.getInstance(getApplicationContext());
        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        userId = sp.getString("id", String.valueOf(sp));
        date = findViewById(R.id.tourdate);

        // Year and Month start as today's and change only through the picker.
        todayComplete = new DateClass().getCurrentDate();
        Year = String.valueOf(todayComplete.getYear());
        Month = todayComplete.getMonthName();
        date.setText(Year + "-" + Month);
        // The title is overwritten with the month name here and on every OK in the picker, so text
        // the user typed before picking is replaced.
        title.setText(Month);

        Button choose = findViewById(R.id.choosetour);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildpicker();
            }
        });
        // Tapping the surrounding container opens the same picker as the choose button.
        findViewById(R.id.containtour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildpicker();
            }
        });

        Button save = findViewById(R.id.btn_save_tour);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty title blocks saving. A title made only of spaces passes this
                // check.
                if (!title.getText().toString().equals("")) {
                    // The id is passed as an empty string and the status as "0", the not-sent
                    // state, so a new month always starts unsent.
                    long result = db.addTour(new TourProgrammeModel("", title.getText().toString(), Year, Month, "0", userId));
                    // -1: the user already has a tour for this year and month.
                    if (result == -1) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddTourActivity.this);
                        alertDialog.setMessage("Tour Programme for this year and month already Exists,\n please edit or add days to it!");
                        // Retry only closes the dialog and keeps this screen open, so the user can
                        // choose another period and save again.
                        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        alertDialog.create().show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Tour Programme month added!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please fill all required field!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a dialog with two side-by-side NumberPickers over fixed year and month lists,
     * preselected from the current Year and Month. Nothing changes until OK is pressed. Cancel
     * leaves the fields as they were. setCancelable(false) stops back presses and outside taps
     * from closing the dialog, so it closes through its buttons.
     */
    public void buildpicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Year and Month: ");

        final NumberPicker Year_spinner = new NumberPicker(this);
        // Weight 1 on both pickers splits the panel width equally between them.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(15, 0, 15, 0);
        Year_spinner.setLayoutParams(lp);

        final NumberPicker Month_spinner = new NumberPicker(this);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp1.setMargins(15, 0, 15, 0);
        Month_spinner.setLayoutParams(lp1);

        final String[] array_year = {
                "2071", "2072", "2073", "2074", "2075", "2076", "2077", "2078", "2079", "2080",
                "2081", "2082", "2083", "2084", "2085", "2086", "2087", "2088", "2089", "2090",
                "2091", "2092", "2093", "2094", "2095", "2096", "2097", "2098"
        };
        final String[] array_month = {
                "Baisakh", "Jestha", "Ashar", "Shrawan", "Bhadra", "Ashoj",
                "Kartik", "Mangsir", "Poush", "Magh", "Falgun", "Chaitra"
        };

        Year_spinner.setMinValue(0);
        Month_spinner.setMinValue(0);
        Year_spinner.setMaxValue(array_year.length - 1);
        Month_spinner.setMaxValue(array_month.length - 1);
        Year_spinner.setDisplayedValues(array_year);
        // binarySearch works here because array_year is in ascending order. A Year that is not in
        // the list yields a negative index.
        Year_spinner.setValue(Arrays.binarySearch(array_year, Year));
        Year_spinner.setWrapSelectorWheel(true);
        Year_spinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        Month_spinner.setDisplayedValues(array_month);
        Month_spinner.setWrapSelectorWheel(true);
        // indexOf is used instead of binarySearch because array_month is not in alphabetical
        // order. It returns -1 when Month is not among these names.
        Month_spinner.setValue(Arrays.asList(array_month).indexOf(Month));
        Month_spinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The pickers report indices into the displayed arrays, so each index is mapped
                // back to its string before it is stored in Year and Month.
                Year = array_year[Year_spinner.getValue()];
                Month = array_month[Month_spinner.getValue()];
                date.setText(Year + "-" + Month);
                title.setText(Month);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        LinearLayout panel = new LinearLayout(this);
        panel.addView(Year_spinner);
        panel.addView(Month_spinner);
        builder.setView(panel);
        builder.setCancelable(false);
        builder.show();
    }
}
