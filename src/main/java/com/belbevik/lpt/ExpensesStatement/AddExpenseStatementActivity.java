/*
 * Creates a monthly expense statement. The screen opens on today's year and month from DateClass,
 * a picker dialog can choose others, and Save stores a new ExpenseStatementModel. The Year and
 * Month fields are shared by onCreate, buildpicker and the Save listener. The title defaults to
 * the month name and is overwritten whenever the dialog's OK is pressed. A -1 insert result is
 * treated as an existing statement for that year and month: Retry keeps the form open and Cancel
 * closes the screen.
 */
package com.belbevik.lpt.ExpensesStatement;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.R;

import java.util.Arrays;

public class AddExpenseStatementActivity extends AppCompatActivity {
    private DateClass today;
    TextView date;
    private String Year,Month;
    private DatabaseHandler db;
    private SharedPreferences sp;
    private String userId;
    private EditText title;
    /**
     * Holds the id computed by getNewId, which rewrites it on every Save tap.
     */
    int idd;
    Button choose;
    RelativeLayout contain;
    private DateInfoModelClass todayComplete;
    private Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense);

        title=findViewById(R.id.expTitle);
        db=DatabaseHandler.getInstance(getApplicationContext());
        sp=getApplicationContext().getSharedPreferences("login",MODE_PRIVATE);
        date=findViewById(R.id.expdate);
        today=new DateClass();

        // Year and Month start as today's values and are changed only in the picker dialog (wheel
        // listeners, and Cancel restores them).
        todayComplete=today.getCurrentDate();
        Year= String.valueOf(todayComplete.getYear());
        Month=todayComplete.getMonthName();
        // The label reads year, dash, month name, for example "2080-Baisakh" once that pair is
        // picked.
        date.setText(Year+"-"+Month);
        title.setText(Month);

        choose=findViewById(R.id.chooseexp);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildpicker();
            }
        });

        contain=findViewById(R.id.containexp);
        contain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildpicker();
            }
        });




        // userId is null when no "id" is stored under the "login" preferences.
        userId=sp.getString("id",null);
        save=findViewById(R.id.btn_save);
        // saveData only registers the Save listener; nothing is stored until the button is tapped.
        saveData();
    }
    public void saveData(){
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Title=title.getText().toString();
                // The id is computed before the title check, so the id query runs on every tap,
                // even when the title is empty.
                getNewId();
                if(!title.getText().toString().equals("")){
                    // The statement is stored with the Year and Month chosen so far and a status
                    // of "0".
                    long result=db.addExpenseStatement(new ExpenseStatementModel(String.valueOf(idd), Title,Year, Month, userId,String.valueOf(0)));
                    if(result == -1){ //if adding expense not successful, then ...
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddExpenseStatementActivity.this);
                        alertDialog.setMessage("Expense Statement for this year and month already Exists,\n please edit or add records to it!");
                        // Retry has an empty handler: the dialog closes and the form stays, so a
                        // different month can be picked.
                        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        AlertDialog alert11 = alertDialog.create();
                        alert11.show();
                    }else{ //if successfully added expense, then ...
                        Toast.makeText(AddExpenseStatementActivity.this.getApplicationContext(), "Expense Statement month added!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }else{
                    Toast.makeText(AddExpenseStatementActivity.this.getApplicationContext(), "Please fill all reqiured field!!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }



    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }


    /**
     * Takes the last row of the id cursor, parses its first column as an int and adds 1: a last id
     * of "7" gives 8, and an empty cursor gives 1. The result depends on the cursor's row order, a
     * non-numeric value throws NumberFormatException, and the finally block closes the cursor in
     * either case.
     */
    public int getNewId() {
        idd = 0;
        Cursor cursor = db.getExpenseStatementId();
        try {
            if (cursor.moveToLast()) {
                idd = Integer.parseInt(cursor.getString(0)) + 1;
            } else {
                idd = 1;
            }
        } finally {
            cursor.close();
        }
        Log.d("asd", idd + "");
        return idd;
    }




    /**
     * Builds a fresh dialog each time it opens, with a year wheel and a month wheel side by side,
     * each given equal weight and 15-pixel side margins.
     */
    public void buildpicker(){
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle("Select Year and Month: ");

        //for year spinner
        final NumberPicker Year_spinner = new NumberPicker(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(15,0,15,0);
        Year_spinner.setLayoutParams(lp);

        //for month spinner
        final NumberPicker Month_spinner = new NumberPicker(this);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp1.setMargins(15,0,15,0);
        Month_spinner.setLayoutParams(lp1);

        final String[] array_year={
                "2071","2072","2073","2074","2075","2076","2077","2078","2079","2080",
                "2081","2082","2083","2084","2085","2086","2087","2088","2089","2090",
                "2091","2092","2093","2094","2095","2096","2097","2098"
        };
        final String [] array_month = {
                "Baisakh",
                "Jestha",
                "Ashar",
                "Shrawan",
                "Bhadra",
                "Ashoj",
                "Kartik",
                "Mangsir",
                "Poush",
                "Magh",
                "Falgun",
                "Chaitra"
        };


        // Each wheel's value is an index into its array: 0 to 27 for years and 0 to 11 for months.
        Year_spinner.setMinValue(0);
        Month_spinner.setMinValue(0);
        Year_spinner.setMaxValue(array_year.length-1);
        Month_spinner.setMaxValue(array_month.length-1);
        Year_spinner.setDisplayedValues(array_year);

        // The year strings are already ascending and of equal length, so sorting keeps each index
        // matching its displayed label. The wheels open on the year and month chosen so far.
        Arrays.sort(array_year);
        // binarySearch gives a negative number when Year is not among the listed years.
        int pos = Arrays.binarySearch(array_year, Year);
        Year_spinner.setValue(pos);

        Year_spinner.setWrapSelectorWheel(true);
        // Focus is blocked so the wheels cannot be typed into; only scrolling changes them, and
        // each scroll goes through the listeners below.
        Year_spinner.setFocusable(false);
        Year_spinner.setFocusableInTouchMode(false);
        Year_spinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        Month_spinner.setDisplayedValues(array_month);
        Month_spinner.setWrapSelectorWheel(true);
        // indexOf gives -1 when Month is not spelled exactly as in the array.
        Month_spinner.setValue(Arrays.asList(array_month).indexOf(Month));
        Month_spinner.setFocusable(false);
        Month_spinner.setFocusableInTouchMode(false);
        Month_spinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // The listeners write Year and Month as soon as a wheel moves. OK only copies them into
        // the labels, so an unmoved wheel keeps the earlier value; Cancel puts back the values
        // the dialog opened with.
        final String shownYear = Year, shownMonth = Month;
        Year_spinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int before, int after) {
                Year=array_year[after];
            }
        });

        Month_spinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int before, int after) {
                Month=array_month[after];
            }
        });

        // OK also replaces the title with the month name, discarding any title the user typed.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                date.setText(Year+"-"+Month);
                title.setText(Month);

            }

        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Year = shownYear;
                Month = shownMonth;
            }
        });

        LinearLayout panel = new LinearLayout(this);
        panel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(Year_spinner);
        panel.addView(Month_spinner);
        builder.setView(panel);
        // The dialog closes only through OK or Cancel, so a back press cannot dismiss it and skip
        // Cancel's restore of Year and Month.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

}
