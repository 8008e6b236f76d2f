/*
 * Reads a JSON asset, picks the array under the key given by the type extra, and turns each
 * element into a ProductListModel. The rows are shown in a ListView through ProductListAdapter.
 * Parsing happens in onCreate on the main thread, before the adapter is attached. A read or parse
 * error is printed, and the screen still opens with whatever rows were read before the error.
 */
package com.belbevik.lpt.detailing.Notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows the product table of one "type" (product or productvet) from the app's data file
 * assets/detailing/products.json.
 */
public class ProductsActivity extends AppCompatActivity {

    private ArrayList<ProductListModel> productList = new ArrayList<>();
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        type = getIntent().getStringExtra("type");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // "productvet" selects the veterinary title; any other type gets the plain one.
            getSupportActionBar().setTitle(type.equals("productvet") ? "Product List (Veterinary)" : "Product List");
        }

        try {
            // A type absent from the file, or an element lacking any of generic, division, branch,
            // deal or pack, throws JSONException and ends the loop. Rows added before the failure
            // are kept.
            JSONArray products = new JSONObject(readAsset("detailing/products.json")).getJSONArray(type);
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                productList.add(new ProductListModel(product.getString("generic"), product.getString("division"),
                        product.getString("branch"), product.getString("deal"), product.getString("pack")));
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        ListView listView = findViewById(R.id.productList);
        // The adapter gets the list after loading has finished, so the rows it shows are final.
        listView.setAdapter(new ProductListAdapter(this, productList));
    }

    /**
     * Copies the asset in chunks of up to 4096 bytes until read returns -1, then decodes all bytes
     * as UTF-8. For example, a 9,000-byte file takes at least three reads.
     */
    private String readAsset(String name) throws IOException {
        InputStream inputStream = getAssets().open(name);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, n);
        }
        inputStream.close();
        return outputStream.toString("UTF-8");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Restarts at NavActivity as a new task and closes this activity and those below it that
        // share its affinity.
        if (id == R.id.home_bar) {
            Intent i = new Intent(this, NavActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finishAffinity();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
