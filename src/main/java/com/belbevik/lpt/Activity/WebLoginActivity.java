/*
 * Opens a fixed web login page in an in-app WebView with JavaScript turned on. Unlike the report
 * screens, no saved token or user id is added to the address. The toolbar's up arrow works like
 * the back button.
 */
package com.belbevik.lpt.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.R;

public class WebLoginActivity extends AppCompatActivity {

    private WebView loginWebview;
    /**
     * Fixed address. Nothing is added to it before it loads.
     */
    String URL = "https://web.developer.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Acme Health - Web Login");

        loginWebview = findViewById(R.id.webview);
        // A plain WebViewClient keeps navigation from the login page inside this WebView instead
        // of switching to an outside browser.
        loginWebview.setWebViewClient(new WebViewClient());

        loginWebview.getSettings().setLoadsImagesAutomatically(true);
        loginWebview.getSettings().setJavaScriptEnabled(true);
        loginWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        loginWebview.loadUrl(URL);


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
