/*
 * Runs when the app starts. It schedules an exact wake-up broadcast to LocationReceiver at 10:00
 * today and enables DeviceBootReceiver. It then starts a background thread that does three things:
 * if a token and user id are saved, it queues a request for notices; it waits three seconds; it
 * opens LoginActivity and closes this screen. Notices come back asynchronously through Volley and
 * are written to the local database one by one. They may arrive after this activity has already
 * finished.
 */
package com.belbevik.lpt.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DeviceBootReceiver;
import com.belbevik.lpt.MiscellaneousClasses.LocationReceiver;
import com.belbevik.lpt.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    SharedPreferences sp;
    String apiToken;
    DatabaseHandler db;
    private String userID;
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        context = getApplicationContext();
        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        // Both values are null when nobody has logged in. The splash thread checks them before
        // asking for notices.
        apiToken = sp.getString("api_token", null);
        userID  = sp.getString("id", null);
        db = DatabaseHandler.getInstance(getApplicationContext());

        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, LocationReceiver.class);
        intent.setAction("com.belbevik.lpt.GET_LOCATION");
        // Each launch uses the same action, receiver class and request code 0, so it gets the same
        // PendingIntent. The setExact call below therefore replaces any alarm already set through
        // it instead of adding another one. FLAG_UPDATE_CURRENT refreshes that intent's extras.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Set the alarm to start at 10:00
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are replaced, so seconds and milliseconds come from the moment
        // of launch. A launch at 14:05:37 gives 10:00:37 today, which is earlier than the current
        // time.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);

        alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);

        ComponentName receiver = new ComponentName(context, DeviceBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // Turns on the boot receiver component. DONT_KILL_APP keeps the app's process running
        // while the component state changes.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Thread splashScreen = new Thread() {
            public void run() {
                try {
                    try {
                        if (apiToken != null && userID!= null){
                            // This only puts the request in the queue and returns right away. The
                            // three-second wait below does not wait for the response.
                            downloadNotice();
                        }
                        sleep(3000);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } finally {
                    // This is in a finally block, so LoginActivity opens even if the sleep is
                    // interrupted or downloadNotice throws. It runs on the splash thread, not the
                    // main thread.
                    Intent nextActivityIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(nextActivityIntent);
                    finish();
                }
            }
        };
        splashScreen.start();

    }

    public void downloadNotice(){

        // A new request queue is created on every call.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        // The token goes in the query string.
        String url = "https://application.company.example/api/se/notice?api_token="+apiToken;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Matches the phrase anywhere in the serialized response and returns before any
                // parsing, so no notices are stored in that case.
                if(response.toString().contains("no balance in your account")){
                    Toast.makeText(SplashActivity.this, "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    // If the "notice" key is missing, a JSONException is thrown. It is caught
                    // below and nothing is stored. If one item lacks date, title or message, the
                    // loop stops at that item. Items before it remain stored.
                    JSONArray array= response.getJSONArray("notice");
                    for (int i=0; i<array.length(); i++){

                        JSONObject noticeJson = array.getJSONObject(i);

                        String date = noticeJson.getString("date");
                        String title = noticeJson.getString("title");
                        String message = noticeJson.getString("message");

                        // Update the stored notice when it cannot be inserted
                        if(!db.insertNoticeData(title, message, date, userID, 0)){
                            // The update takes message, date, title and userID, in a different
                            // order from the insert. Either way, every parsed notice reaches the
                            // database.
                            db.updateNoticeData(message, date, title, userID);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Errors are ignored
                if (error instanceof TimeoutError) {
                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof NetworkError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof ParseError) {

                }
            }
        });
        // Volley sends the request on its own threads and delivers the listener callbacks on the
        // main thread.
        queue.add(jsonObjectRequest);
    }

}
