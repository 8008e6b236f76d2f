/*
 * Shows one notice passed in through the launching Intent and records in the local database that
 * the logged-in user has seen it. onCreate reads the extras, fills four text views and then marks
 * the notice seen by its timestamp. The options menu offers back navigation and a jump to a fresh
 * NavActivity task.
 */
package com.belbevik.lpt.Notice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

public class ViewNoticeActivity extends AppCompatActivity {
    TextView textView_date;
    TextView textView_day;
    TextView textView_notice_title;
    TextView textView_description;
    String title;
    String date_time;
    String timestamp;
    String day;
    DatabaseHandler db;
    SharedPreferences sp;
    private String userID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_notice);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        title= getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);

        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        // userID is null when the login preferences hold no id, and it is passed on as is to the
        // seen update below.
        userID = sp.getString("id",null);

        textView_day = findViewById(R.id.view_notice_day);
        textView_date = findViewById(R.id.view_notice_date);
        textView_notice_title = findViewById(R.id.view_notice_title);
        textView_description = findViewById(R.id.view_notice_description);

        // Each extra read with toString() must be present: a missing title, description,
        // date_time, day or timestamp makes the call throw and onCreate stops there.
        textView_notice_title.setText(getIntent().getStringExtra("title").toString());
        textView_description.setText(getIntent().getStringExtra("description").toString());
        date_time = getIntent().getStringExtra("date_time").toString();
        day = getIntent().getStringExtra("day").toString();

        db = DatabaseHandler.getInstance(getApplicationContext());
        timestamp = getIntent().getStringExtra("timestamp").toString();

        // The seen flag 1 is written for this timestamp and user each time onCreate runs, so
        // reopening the same notice writes it again.
        db.updateSeenNoticeData(timestamp,userID,1);

        textView_date.setText(date_time);
        textView_day.setText(day);


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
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
            Intent intent=new Intent(ViewNoticeActivity.this,NavActivity.class);
            // CLEAR_TASK with NEW_TASK makes NavActivity the root of a fresh task, and
            // finishAffinity then closes the activities of this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
            finishAffinity();
        }

        // Both handled ids still fall through to the superclass call, whose result is returned for
        // them too.
        return super.onOptionsItemSelected(item);
    }

}
