/*
 * Shows the logged-in user's profile from the "login" preferences, with the photo loaded through
 * Glide. A background thread probes network reachability and posts the result to a main-thread
 * Handler that updates the status line. setupUI must create that handler before isOnline starts
 * the thread, because the thread calls it directly. Logout wipes the preferences and restarts at
 * the login screen.
 */
package com.belbevik.lpt.UserProfile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Activity.LoginActivity;
import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Locale;

public class UserProfileActivity extends AppCompatActivity {

    TextView name, designation, username, headquater, contact, areaCover, onlineStatus;
    ImageView profilePic, logout;
    RequestManager glide;
    SharedPreferences sp;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("User Profile");

        glide = Glide.with(this);
        // Every displayed profile field is read from this preferences file.
        sp = getSharedPreferences("login", MODE_PRIVATE);

        setupUI();
    }

    private void setupUI() {
        name = findViewById(R.id.user_profile_name);
        designation = findViewById(R.id.user_profile_designation);
        username = findViewById(R.id.username_profile);
        headquater = findViewById(R.id.hq_profile);
        contact = findViewById(R.id.contact_profile);
        areaCover = findViewById(R.id.areaCover_profile);
        onlineStatus = findViewById(R.id.online_status);

        name.setText(sp.getString("fullname", null));
        designation.setText(sp.getString("designation", null));
        // append keeps the label text from the layout and adds the value after it, whereas name
        // and designation replace their text outright.
        username.append(sp.getString("username", null));
        headquater.append(sp.getString("headquarter", null));
        contact.append(sp.getString("contact", null));
        areaCover.append(sp.getString("area", null));


        profilePic = findViewById(R.id.user_profile_photo);
        glide.load(sp.getString("image", null))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .into(profilePic);
        logout = findViewById(R.id.img_logout);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logOut();
            }
        });

        // Created on the main thread during onCreate, so the no-argument Handler delivers to the
        // main looper and the view updates run there; what 0 shows online, 1 offline.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    onlineStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.green_circle, 0);
                    onlineStatus.setText(String.format(Locale.ENGLISH, "Status : %s", "Online"));
                }else if (msg.what == 1){
                    onlineStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle, 0);
                    onlineStatus.setText(String.format(Locale.ENGLISH, "Status : %s", "Offline"));
                }
            }
        };
        //Online check
        isOnline();
    }

    /**
     * Clearing the whole "login" file also drops the API token and user id that other screens
     * read, so the user must sign in again.
     */
    private void logOut() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        Intent log = new Intent(getApplicationContext(), LoginActivity.class);
        log.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        log.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(log);
        // finishAffinity closes this task's activities so Back cannot return to the profile after
        // logout.
        finishAffinity();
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
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The Up arrow explicitly starts NavActivity and finishes this screen.
        if (id == android.R.id.home) {
            startActivity(new Intent(this, NavActivity.class));
            finish();
        }
        if (id == R.id.home_bar) {
            Intent home = new Intent(this, NavActivity.class);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            finishAffinity();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The probe runs on its own thread because Android forbids network I/O on the main thread. It
     * opens a TCP connection to port 53 on the host in the "lpt.online.host" system property, or
     * on the default address when that property is unset. Success within 1500 ms posts 0, and any
     * IOException, timeouts included, posts 1.
     */
    public void isOnline() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int timeoutMs = 1500;
                    Socket sock = new Socket();
                    SocketAddress sockaddr = new InetSocketAddress(System.getProperty("lpt.online.host", "8.8.8.8"), 53);

                    sock.connect(sockaddr, timeoutMs);
                    sock.close();
                    handler.sendEmptyMessage(0);

                } catch (IOException e) {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

}
