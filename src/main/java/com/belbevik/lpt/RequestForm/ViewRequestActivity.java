/*
 * Lists the request forms queued in the "login" preferences under "requestforms" and opens
 * RequestFormActivity to add one. onCreate sets up the RecyclerView and adapter first;
 * getOfflineData then fills the shared list from the stored JSON and sets the adapter again so the
 * rows show. The floating button starts the form for a result, and when it returns RESULT_OK the
 * list is rebuilt from the preferences.
 */
package com.belbevik.lpt.RequestForm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewRequestActivity extends AppCompatActivity {

    /**
     * The adapter is given this same list object, so clearing and refilling it here changes what
     * the adapter shows.
     */
    public List<RequestModel> viewCustomerList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ViewRequestAdapter viewCustomerAdapter;

    SharedPreferences sp;
    private String userID;
    String date;

    DatabaseHandler db;
    /**
     * Request code that onActivityResult matches to recognise a returning form.
     */
    private int NEW_CUSTOMER = 1;
    boolean UPDATED;

    /**
     * These fields are static, so every instance shares them and each onCreate replaces them; they
     * are null when the extras are absent.
     */
    public static String idd,useridd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_requests);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Requests List");
        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        userID = sp.getString("id", null);
        db = DatabaseHandler.getInstance(getApplicationContext());
        // Passed on to the form, which saves the current day instead.
        date = getIntent().getStringExtra("date");

        idd = getIntent().getStringExtra("id");
        useridd = getIntent().getStringExtra("userId");

        try {
            prepareViewCustomerData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Defaults to true when no "update" extra is given.
        UPDATED = getIntent().getBooleanExtra("update", true);

        if (UPDATED){
            updateCustomerData();
        }

        FloatingActionButton newCustomer = findViewById(R.id.fab_DCR_customer);
        newCustomer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), RequestFormActivity.class);
                intent.putExtra("date", date);
                startActivityForResult(intent, NEW_CUSTOMER);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled form, or any other result, leaves the list unchanged.
        if (requestCode == NEW_CUSTOMER && resultCode == RESULT_OK) {
            try {
                getOfflineData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The list is cleared only when stored data exists. getString throws on a missing key, which
     * stops the loop partway and keeps the rows added so far. Id, user id and remarks are not
     * restored.
     */
    void getOfflineData() throws JSONException {
        String data = sp.getString("requestforms", null);
        JSONArray jsonArray = new JSONArray();

        if (data != null) {
            jsonArray = new JSONArray(data);
            viewCustomerList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                RequestModel customer = new RequestModel();
                // Id is always set to "1" here, just as on save.
                customer.setId("1");

                customer.setName(object.getString("name"));
                customer.setAddress(object.getString("address"));
                customer.setDate(object.getString("date"));
                customer.setSpeciality(object.getString("speciality"));
                customer.setSupportedproducts(object.getString("supportedproducts"));
                customer.setPresentsales(object.getString("presentsales"));
                customer.setExpectedsales(object.getString("expectedsales"));
                customer.setDetails(object.getString("details"));
                customer.setUserID("");
                customer.setContact(object.getString("contact"));
                customer.setRemarks("");

                viewCustomerList.add(customer);
            }
            // Setting the adapter again makes the RecyclerView rebind every row after the list has
            // been changed in place.
            recyclerView.setAdapter(viewCustomerAdapter);
        }
    }

    /**
     * Must run before the first getOfflineData call, since that method uses the recyclerView and
     * adapter created here.
     */
    private void prepareViewCustomerData() throws JSONException {

        recyclerView = findViewById(R.id.recycler_view_customer);
        viewCustomerAdapter = new ViewRequestAdapter(viewCustomerList, getApplicationContext());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(viewCustomerAdapter);

        getOfflineData();
    }

    private void updateCustomerData(){
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home)
            onBackPressed();

        // Starts NavActivity as the root of a new task; the flags clear the back stack, and
        // finishAffinity closes this screen and those below it with the same affinity.
        if (id == R.id.home_bar) {
            Intent intent = new Intent(this, NavActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        }

        return super.onOptionsItemSelected(item);
    }

}
