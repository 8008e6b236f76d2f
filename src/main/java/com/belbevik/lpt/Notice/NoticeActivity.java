package com.belbevik.lpt.Notice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's notices from the local database and syncs them with the server. onResume shows
 * stored rows at once while refresh() loads, and each successful response redraws the list.
 */
public class NoticeActivity extends AppCompatActivity {
    public List<NoticeModel> noticeModelList = new ArrayList<>();
    public RecyclerView recyclerView;
    public NoticeAdapter noticeAdapter;
    public List<NoticeModel> storedNoticeList = new ArrayList<>();
    DatabaseHandler db;
    SharedPreferences sp;
    String apiToken;
    ProgressDialog progressDialog;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Notices");
        db = DatabaseHandler.getInstance(getApplicationContext());
        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        apiToken = sp.getString("api_token", null);
        userID = sp.getString("id", null);
        // Counts are keyed by the "id" saved under "login"; a toast appears only for 1 or more.
        int unreadCounts = db.getNoticeCounts(userID);
        if(unreadCounts >=1){
            Toast.makeText(getApplicationContext(), "You Have " + Integer.toString(unreadCounts) + " unread notices.", Toast.LENGTH_SHORT).show();
        }
        recyclerView = findViewById(R.id.recycler_view_notice);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        refresh();
    }
    /**
     * Rebuilds noticeModelList from the cursor, last row first. NoticeAdapter then reverses it in
     * place, so rows appear in cursor order. Columns read: 0 date, 1 title, 3 description, 4
     * status; column 2 is skipped. An empty cursor shows the placeholder text instead of the list.
     */
    private void prepareNoticeData() {
        noticeModelList.clear();
        Cursor cursor = db.getAllNoticeData(userID);
        TextView tv =findViewById(R.id.textView_list_noNotice);
        if (cursor.getCount() == 0){
            tv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else{
            recyclerView.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            try {
                cursor.moveToLast();
                do {
                    String date = cursor.getString(0);
                    String title = cursor.getString(1);
                    String description = cursor.getString(3);
                    int isNew = cursor.getInt(4);
                    NoticeModel model = new NoticeModel(title, date, description, isNew);
                    noticeModelList.add(model);
                } while (cursor.moveToPrevious());
            }
            finally {
                cursor.close();
            }
            noticeAdapter = new NoticeAdapter(noticeModelList);
            recyclerView.setAdapter(noticeAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home){
            onBackPressed();
        }
        if(id == R.id.home_bar){
            Intent i = new Intent(NoticeActivity.this, NavActivity.class);
            // Clears the task so NavActivity becomes its only activity; finishAffinity closes this
            // screen as well.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finishAffinity();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        prepareNoticeData();
    }
    public void refresh(){
        progressDialog = new ProgressDialog(NoticeActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The token goes in the query string, and a null token is sent as the text "null".
        String url = "https://api.notices.example/api/se/notice?api_token="+apiToken;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Checked as a substring of the whole response text, before any parsing.
                if(response.toString().contains("no balance in your account")){
                    Toast.makeText(NoticeActivity.this, "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }
                try {
                    JSONArray jsonArray = response.getJSONArray("notice");
                    for(int i = 0; i<jsonArray.length(); i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String date = obj.getString("date");
                        String title = obj.getString("title");
                        String message = obj.getString("message");
                        // When the insert returns false, the stored notice is updated with the
                        // server's message and date instead.
                        boolean isInserted = db.insertNoticeData(title, message, date, userID, 0);
                        if(!isInserted){
                                db.updateNoticeData(message, date, title, userID);
                        }
                    }
                    Cursor cursor = db.getAllNoticeData(userID);
                    if(cursor.getCount() > 0){
                        try {
                            cursor.moveToLast();
                            do {
                                String date = cursor.getString(0);
                                String title = cursor.getString(1);
                                String description = cursor.getString(3);
                                int isNew = cursor.getInt(4);
                                NoticeModel model = new NoticeModel(title, date, description, isNew);
                                storedNoticeList.add(model);
                            } while (cursor.moveToPrevious());
                        }
                        finally {
                            cursor.close();
                        }
                    }
                    // Stored notices are matched to the server list by date string only. Any
                    // stored notice whose date appears in no server entry is deleted, so an empty
                    // "notice" array deletes every stored one. Cost is stored rows times server
                    // entries.
                    for(int i = 0; i<storedNoticeList.size(); i++){
                        String date = storedNoticeList.get(i).getDate();
                        boolean isdelete = true;
                        for(int j = 0; j<jsonArray.length(); j++) {
                            if (date.equals(jsonArray.getJSONObject(j).getString("date"))) {
                                isdelete = false;
                            }
                        }
                        if(isdelete){
                            Log.d("a", "onResponse: delete message");
                            db.deleteoneNoticeData(date);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a JSONException, so a partial sync is still dismissed and
                // shown.
                progressDialog.dismiss();
                prepareNoticeData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The checks are not exclusive: the last matching type sets the message.
                String errorMsg = "Unknown Error.";
                if(error instanceof TimeoutError){
                    errorMsg = "Connection timed out.";
                }
                if(error instanceof NoConnectionError){
                    errorMsg = "No Internet Connection.";
                }
                if(error instanceof AuthFailureError){
                    errorMsg = "Wrong Email or Password.";
                }
                if(error instanceof NetworkError) {
                    errorMsg = "Unable to connect to the Internet.";
                }
                if(error instanceof ServerError){
                    errorMsg = "Unable to connect to the Server.";
                }
                if(error instanceof ParseError){
                    errorMsg = "Unable to fetch data from the server.";
                }
                // Stored notices are still shown when the request fails. RETRY calls refresh()
                // again, which opens a new dialog.
                prepareNoticeData();
                progressDialog.dismiss();

                Snackbar snackbar = Snackbar.make(recyclerView, errorMsg, Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refresh();
                            }
                        });
                snackbar.getView().setBackgroundColor(Color.parseColor("#f42f27"));
                snackbar.setActionTextColor(Color.WHITE);
                snackbar.show();
            }
        });
        requestQueue.add(jsonObjectRequest);

        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Each attempt waits 50,000 ms (50 s).
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
