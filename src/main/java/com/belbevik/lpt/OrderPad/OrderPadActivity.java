/*
 * Lists the logged-in user's order pads from the local database and refreshes their review status
 * from the server. The list is rebuilt from the database in onCreate, in onResume and after a
 * refresh. The refresh menu item sends one GET for the current year and writes each returned
 * status into the database. When the last update changed rows, it posts message 0 to the
 * main-thread handler, which rebuilds the list and shows a toast. The floating button opens
 * AddOrderPadActivity, and the list is rebuilt when this screen resumes after it.
 */
package com.belbevik.lpt.OrderPad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPadActivity extends AppCompatActivity{
  private RecyclerView recyclerView;
  private OrderPadAdapter orderPadAdapter;
  /**
   * Replaced, not filled, by each prepareOrderpadData call.
   */
  private List<OrderPadModel> orderPadModels = new ArrayList<>();
  private DatabaseHandler db;
  private SharedPreferences sp;
  private String userId;
  private DateClass today;
  private String api;
  private DateInfoModelClass todayComplete;
  private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pad);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("POB Report");

        db = DatabaseHandler.getInstance(getApplicationContext());
        sp = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        userId = sp.getString("id",String.valueOf(sp));

        today = new DateClass();
        todayComplete = today.getCurrentDate();


        // userId selects whose order pads are loaded and updated, and api is appended to the
        // review URL as api_token.
        api =sp.getString("api_token",String.valueOf(sp));


        recyclerView = findViewById(R.id.recyclerview_orderpad);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The first load runs before handler is assigned further down; only getData's reply sends
        // to the handler, and that needs a menu tap after onCreate.
        prepareOrderpadData();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddOrderPadActivity.class);
                startActivity(intent);
            }
        });

        // Reacts only to message 0, which getData sends after a status update changed rows; any
        // other code is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 0) {
                    prepareOrderpadData();
                    Toast.makeText(OrderPadActivity.this,"Status Successfully Synced",Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Each call fetches a fresh list and attaches a new adapter, so the previous adapter and its
     * list are dropped.
     */
    private  void prepareOrderpadData(){
      orderPadModels =  db.getOrderPad(userId);
      orderPadAdapter = new OrderPadAdapter(orderPadModels,getApplicationContext());
      recyclerView.setAdapter(orderPadAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first launch loads the list twice; coming back
        // from another screen picks up rows written while it was on top.
        prepareOrderpadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report, menu);
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        if(id == R.id.home_bar){
            Intent intent=new Intent(OrderPadActivity.this,NavActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
            finishAffinity();
        }

        if (id == R.id.refresh_bar) {

            // getData only queues the request, so this reload shows the database as it is now; the
            // reply's handler message reloads again later.
            getData();
            prepareOrderpadData();
        }

        return super.onOptionsItemSelected(item);
    }

    public void getData() {
        RequestQueue req = Volley.newRequestQueue(getApplicationContext());
        // The path holds only the current year, and the token goes in the query string.
        final String json_url="https://api.orderpad.example/api/se/op/review/"+String.valueOf(todayComplete.getYear())+"?api_token="+api;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, json_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("RESPONSE ORDER REVIEw",response);
                // A no-balance reply is detected by substring before any JSON parsing, so it
                // changes no rows.
                if(response.contains("no balance in your account")){
                    Toast.makeText(OrderPadActivity.this, "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        JSONObject json = new JSONObject(response);

                        // Expects an object with an op array; a missing array or field raises
                        // JSONException, caught below, which ends the loop, keeps the updates
                        // already made and sends no handler message.
                        JSONArray jsonArray = json.getJSONArray("op");
                        long updatedRows = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String bill = jsonObject.getString("bill_no");
                            String status = "";
                            // a not-yet-reviewed order is stored as pending ("2")
                            if (Integer.parseInt(jsonObject.getString("is_review")) == 0) {
                                status = "2";
                            } else {
                                // Any other is_review value, which must be an integer string for
                                // parseInt, is stored unchanged as the status.
                                status = jsonObject.getString("is_review");
                            }
                            // updatedRows is overwritten on each pass, so only the last bill's
                            // count decides the reload: counts 1, 1, 0 for three bills send no
                            // message, even though two rows changed.
                            updatedRows = db.updateOrderPadStatus(bill, userId, status);

                        }
                        if (updatedRows > 0) {
                            handler.sendEmptyMessage(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

           }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged; the list keeps what prepareOrderpadData already
                // showed.
                VolleyLog.d("Error: " + error.getMessage());




            }
        });

        req.add(stringRequest);

    }
}
