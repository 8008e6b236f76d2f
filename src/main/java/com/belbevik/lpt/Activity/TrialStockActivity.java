package com.belbevik.lpt.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.R;

/**
 * Shows the trial stock report page in an in-app WebView, addressed by the API token stored at
 * login.
 */
public class TrialStockActivity extends AppCompatActivity {
    private WebView loginWebview;
    String userID, api, headquater;
    SharedPreferences sp;
    String URL = "https://app.company.example/report/trialstock/";
    String hq = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);
        sp = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        userID = sp.getString("id", null);
        api = sp.getString("api_token", "");
        headquater = sp.getString("headquarter", "");

        // The token is appended as the last path segment with no separator, so the base path must
        // end with a slash.
        URL = URL+api;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Acme Health - Trial Stock");

        loginWebview = findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this view.
        loginWebview.setWebViewClient(new WebViewClient());

        loginWebview.getSettings().setLoadsImagesAutomatically(true);
        loginWebview.getSettings().setJavaScriptEnabled(true);
        loginWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        loginWebview.loadUrl(URL);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow behaves like back; the super call still runs for every item.
        if(id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
