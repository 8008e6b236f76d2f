/*
 * Shows the trial-stock report as a web page, using the API token saved at login. onCreate builds
 * the address from a base path plus the token, turns on JavaScript and loads it in a WebView. The
 * toolbar's up arrow works like the back button.
 */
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

public class TrialStockActivity extends AppCompatActivity {
    private WebView reportWebView;
    String userID, api, headquater;
    SharedPreferences sp;
    /**
     * Base report address. onCreate adds the token to the end as the last path segment.
     */
    String URL = "https://app.company.example/report/trialstock/";
    String hq = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);
        sp = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        userID = sp.getString("id", null);
        // If no token is saved, the default is an empty string, so the request goes to the bare
        // base address.
        api = sp.getString("api_token", "");
        headquater = sp.getString("headquarter", "");

        // This runs once per activity instance, so the token is never added twice. For example,
        // token "abc" gives ".../trialstock/abc".
        URL = URL+api;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Acme Health - Trial Stock");

        reportWebView = findViewById(R.id.webview);
        // A plain WebViewClient keeps link clicks inside this WebView instead of opening an
        // outside browser.
        reportWebView.setWebViewClient(new WebViewClient());

        reportWebView.getSettings().setLoadsImagesAutomatically(true);
        reportWebView.getSettings().setJavaScriptEnabled(true);
        reportWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        reportWebView.loadUrl(URL);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is handled like a back press.
        if(id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
