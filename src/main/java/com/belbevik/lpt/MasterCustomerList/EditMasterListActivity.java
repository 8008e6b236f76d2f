/*
 * Edits an existing master route. Route number, distance, area cover, stop list and year are
 * filled in from intent extras, while id, userId and status are read from the intent only at save
 * time. One checkbox is built for each area in the "area" login preference, and those listed in
 * the route's area cover start checked. Save rebuilds the dash-joined area string, checks the
 * required fields and updates the record under the intent id. A result of 0 is handled as a
 * duplicate; on success the route's status is set to "0" and the screen closes.
 */
package com.belbevik.lpt.MasterCustomerList;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

import java.util.Arrays;
import java.util.List;

public class EditMasterListActivity extends AppCompatActivity {
    EditText route, totaldistance, routeMap, totalRouteMap;
    TextView year;
    Button editMCR;
    /**
     * Starts as the stored stop list; the add-stop button reloads it from the field before
     * appending.
     */
    String totalRouteMapText=null;
    SharedPreferences sp;
    CheckBox checkBox;
    LinearLayout linear;
    /**
     * The full area list from the preference, used to build the checkboxes.
     */
    private String areaFirst=null;
    /**
     * Dash-joined areas already covered by this route, used to pre-check boxes.
     */
    private String areaCoveredEdit=null;
    private String AreaCover[];
    RelativeLayout mainContent;
    private DatabaseHandler db;
    String areaCover=null;
    ImageButton ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Route");
        setContentView(R.layout.activity_edit_master_route);
        mainContent = findViewById(R.id.mainContent_editMCR);
        db = DatabaseHandler.getInstance(getApplicationContext());
        sp = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        areaFirst = sp.getString("area","NA");
        route = findViewById(R.id.tvRouteTitleedit);
        route.setText(getIntent().getStringExtra("route_no"));
        totaldistance = findViewById(R.id.tvtotalDistanceedit);
        totaldistance.setText(getIntent().getStringExtra("distance"));
        routeMap = findViewById(R.id.tvRoute_mapedit);
        areaCoveredEdit = getIntent().getStringExtra("area_cover");
        totalRouteMap =findViewById(R.id.tvTotalRouteMapedit);
        totalRouteMapText = getIntent().getStringExtra("route_map");
        totalRouteMap.setText(totalRouteMapText);
        editMCR = findViewById(R.id.addMCRedit);
        ok = findViewById(R.id.btn_routeMCRedit);
        year = findViewById(R.id.tvYearedit);
        // The year is shown but cannot be changed here; the save uses the intent's year, not this
        // field.
        year.setText(getIntent().getStringExtra("year"));
        linear = findViewById(R.id.linearedit);
        setUpAddStopButton();
        // Must run after the linear container is found, since it adds the checkboxes to it.
        setUpCheckBoxes();
        saveData();
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    public void saveData() {
        this.editMCR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reset on each tap so earlier selections do not accumulate; checked areas are
                // joined in checkbox order.
                areaCover = null;
                for (int i = 0; i < linear.getChildCount(); i++)
                {
                    CheckBox checkBox = (CheckBox) linear.getChildAt(i);
                    if(checkBox.isChecked())
                    {
                        if(areaCover==null)
                        {
                            areaCover = checkBox.getText().toString();
                        }
                        else
                        {
                            areaCover += "-"+checkBox.getText().toString();
                        }
                    }
                }
                String route_no = route.getText().toString();
                String distance = totaldistance.getText().toString();
                Double km = 0.0;
                // Stops are stored upper-cased, like new routes.
                String route_map = totalRouteMap.getText().toString().toUpperCase();

                if(route.getText().toString().equals("") || totaldistance.getText().toString().equals("") || totalRouteMap.getText().toString().equals("") || areaCover==null)
                {
                    Toast.makeText(getApplicationContext(),"Please fill all reqiured field!!",Toast.LENGTH_SHORT).show();
                }
                else{
                    // Id, userId, status and year come from the intent; distance travelled is
                    // stored as 0.0.
                    long a = db.updateMCR(new MasterCustomerModel(getIntent().getStringExtra("id").toString(),route_no, areaCover,distance,route_map,getIntent().getStringExtra("userId").toString(),getIntent().getStringExtra("status").toString(),getIntent().getStringExtra("year").toString(),km));
                    // A count of 0 is handled as a route that already exists for that year; Retry
                    // keeps the form open.
                    if(a==0)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditMasterListActivity.this);
                        builder.setMessage("Route details with this id for this year already exists!");
                        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.create().show();
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"Route updated!",Toast.LENGTH_SHORT).show();
                        // After the update succeeds, the route's status is set back to "0" for
                        // this user.
                        db.updateStatusMCR(getIntent().getStringExtra("id"),String.valueOf(0),getIntent().getStringExtra("userId"));
                        finish();
                    }
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    public void setUp()
    {
        // Builds one unchecked box per preference area, with the holo check drawable and an empty
        // change listener.
        AreaCover = areaFirst.split("-");
        for(int i=0;i<AreaCover.length;i++)
        {
            checkBox = new CheckBox(getApplicationContext());
            checkBox.setId(i);
            checkBox.setTextColor(Color.BLACK);
            checkBox.setText(AreaCover[i]);
            Resources system = Resources.getSystem();
            int resourceId = system.getIdentifier("btn_check_holo_light", "drawable", "android");
            checkBox.setButtonDrawable(resourceId);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                }
            });
            linear.addView(checkBox);
        }
    }

    public void setUpAddStopButton()
    {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same appending rule as the add screen: "A-B" plus "C" becomes "A-B-C", and an
                // empty stop is ignored.
                if(!routeMap.getText().toString().equals("")) {
                    String s = routeMap.getText().toString();
                    totalRouteMapText = totalRouteMap.getText().toString();
                    if (totalRouteMapText.length() == 0) {
                        totalRouteMapText += s;
                        totalRouteMap.setText(totalRouteMapText);
                    } else {
                        totalRouteMapText += "-";
                        totalRouteMapText += s;
                        totalRouteMap.setText(totalRouteMapText);
                    }
                    routeMap.setText("");
                }
            }
        });
    }

    public void setUpCheckBoxes()
    {
        // Matching uses whole names. Example: preference "North-East-West" and cover "East" give
        // three boxes with only East checked; names in the cover but not in the preference get no
        // box.
        List<String> SelectAreaList= Arrays.asList(areaCoveredEdit.split("-"));
        AreaCover = areaFirst.split("-");
        for(int i=0;i<AreaCover.length;i++)
        {
            checkBox = new CheckBox(getApplicationContext());
            checkBox.setId(i);
            checkBox.setTextColor(Color.BLACK);
            checkBox.setText(AreaCover[i]);
            if(SelectAreaList.contains(AreaCover[i]))
            {
                checkBox.setChecked(true);
            }
            linear.addView(checkBox);
        }
    }
}
