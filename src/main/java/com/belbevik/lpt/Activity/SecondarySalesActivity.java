/*
 * Shows the secondary-stock report as a web page inside the app, signed in with the API token
 * saved at login. onCreate reads the token from the "login" preferences and adds it to the end of
 * the report address. It then turns on JavaScript and loads that address in a WebView. The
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

import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.R;

public class SecondarySalesActivity extends AppCompatActivity {
    private WebView reportWebView;
    String userID, api, headquater;
    SharedPreferences sp;
    /**
     * Base report address. onCreate adds the API token to the end of it, so the token is the last
     * part of the path.
     */
    String URL = "https://app.company.example/report/secondary-stock/";
    String hq = "1";

    private DateClass today;
    private DateInfoModelClass todayComplete;
    String month, year;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);
        sp = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        userID = sp.getString("id", null);
        // If no token is saved, the default is an empty string, so the page requested is just the
        // base address ending in a slash.
        api = sp.getString("api_token", "");
        headquater = sp.getString("headquarter", "");

        today = new DateClass();
        todayComplete = today.getCurrentDate();
        // The month and year of the current date are kept as decimal strings.
        month = String.valueOf(todayComplete.getMonth());
        year = String.valueOf(todayComplete.getYear());

        // This runs once per activity instance. A recreated activity starts again from the base
        // address, so the token is never added twice. For example, token "abc" gives
        // ".../secondary-stock/abc".
        URL = URL+api;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Acme Health - Secondary Stock");

        reportWebView = findViewById(R.id.webview);
        // A plain WebViewClient keeps link clicks inside this WebView instead of passing them to
        // an outside browser.
        reportWebView.setWebViewClient(new WebViewClient());

        reportWebView.getSettings().setLoadsImagesAutomatically(true);
        reportWebView.getSettings().setJavaScriptEnabled(true);
        reportWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        reportWebView.loadUrl(URL);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is handled the same way as a back press.
        if(id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
