/*
 * Shows the detailing menu as a set of cards. Each card opens either pictureActivity or
 * ProductsActivity with a "type" extra that names the card. onCreate sets the layout, the up
 * button and the title, reads the user's id from the "login" preferences and wires the cards.
 * onResume wires the cards again. The options menu offers back navigation and a home action that
 * starts NavActivity in a fresh task.
 */
package com.belbevik.lpt.detailing.Notice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

public class DetailingActivity extends AppCompatActivity {

    CardView view_sparkle,view_sparkle1,view_sparkle2,view_invision,view_veterinary,view_arya,view_productList,view_productListvet;
    TextView todayRetailer,todayPfdf,todayVET;

    String title, date;
    SharedPreferences sp;
    private String userID;
    DatabaseHandler db;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailing);



        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Detailing");
        }

        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        db = DatabaseHandler.getInstance(getApplicationContext());

        // This is null when no "id" value is stored in the "login" preferences.
        userID = sp.getString("id", null);
        setupUI();

    }

    /**
     * Looks up each card and sets its click listener. Each lookup must find its card in
     * activity_detailing, or setOnClickListener fails with a NullPointerException.
     */
    private void setupUI() {

        view_sparkle = findViewById(R.id.cardview_sparkle);
        view_sparkle1 = findViewById(R.id.cardview_sparkle1);
        view_sparkle2 = findViewById(R.id.cardview_sparkle2);
        view_invision = findViewById(R.id.cardview_invision);
        view_veterinary = findViewById(R.id.cardview_vet);
        view_arya=findViewById(R.id.cardview_arya);
        view_productList = findViewById(R.id.cardview_productlist);
        view_productListvet = findViewById(R.id.cardview_productlistvet);


        view_sparkle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // pictureActivity receives only this string. The values sparkle, sparkle1,
                // sparkle2, invision, veterinary and aryapharma are the only thing that tells
                // these six cards apart.
                Intent intent = new Intent(getApplicationContext(), pictureActivity.class);
                intent.putExtra("type", "sparkle");
                startActivity(intent);
            }
        });
        view_sparkle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), pictureActivity.class);
                intent.putExtra("type", "sparkle1");
                startActivity(intent);
            }
        });

        view_sparkle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), pictureActivity.class);
                intent.putExtra("type", "sparkle2");
                startActivity(intent);
            }
        });
        view_invision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), pictureActivity.class);
                intent.putExtra("type", "invision");
                startActivity(intent);
            }
        });

        view_veterinary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), pictureActivity.class);
                intent.putExtra("type", "veterinary");
                startActivity(intent);
            }
        });

        view_arya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), pictureActivity.class);
                intent.putExtra("type", "aryapharma");
                startActivity(intent);
            }
        });


        view_productList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two product cards share ProductsActivity and differ only in their "type"
                // value, "product" or "productvet".
                Intent intent = new Intent(getApplicationContext(), ProductsActivity.class);
                intent.putExtra("type", "product");
                startActivity(intent);
            }
        });

        view_productListvet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ProductsActivity.class);
                intent.putExtra("type", "productvet");
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch, onCreate and then onResume both run setupUI, so the cards are wired
        // twice. setOnClickListener replaces the earlier listener, so each card still ends up with
        // exactly one.
        setupUI();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated menu, which supplies the home_bar item handled below.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }


    public void onBackPressed() {

        super.onBackPressed();

    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // The up arrow behaves like the back key, and the item then still falls through to the
        // superclass call at the end.
        if (id == android.R.id.home) {
            onBackPressed();
        }


        // This is a separate if rather than an else-if, so each id is checked on its own and every
        // item reaches the superclass afterwards.
        if (id == R.id.home_bar) {
            Intent i = new Intent(this, NavActivity.class);
            // setFlags replaces the whole flag set and addFlags adds to it, so the intent carries
            // all three flags.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            // finishAffinity then closes this activity and the activities below it in the same
            // task that share its affinity.
            finishAffinity();
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
