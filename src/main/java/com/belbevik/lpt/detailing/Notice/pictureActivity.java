/*
 * Builds a list of DetailingModel entries from a JSON asset keyed by the type extra and shows them
 * through PictureAdapter. On a tap, it loads that entry's image from the assets, hands the bitmap
 * to the adapter's saveImageBitmap and displays it in a dialog. The order in onCreate matters:
 * prepareData fills detailingModelList before the adapter is made. The adapter and the tap handler
 * share that one list, so a tap's position indexes the same entry the row displays.
 */
package com.belbevik.lpt.detailing.Notice;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the detailing pictures of one "type" (sparkle, sparkle1, sparkle2, invision, veterinary,
 * aryapharma) from the app's data file assets/detailing/pictures.json. Tapping a picture shows it
 * and saves it to saved_images, which marks the row "Downloaded".
 */
public class pictureActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private PictureAdapter pictureAdapter;
    /**
     * Filled once by prepareData in onCreate and not cleared in this class; the adapter holds this
     * same list.
     */
    private List<DetailingModel> detailingModelList = new ArrayList<>();
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        type = getIntent().getStringExtra("type");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Detailing: " + type);
        }

        // saveImageBitmap writes to external storage.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 identifies this request. The list is built and shown without waiting
            // for the user's answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        prepareData();
        recyclerView = findViewById(R.id.recyclerview_picture);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        pictureAdapter = new PictureAdapter(detailingModelList);
        recyclerView.setAdapter(pictureAdapter);

        // RecyclerTouchListener reports a click with the tapped position. The touched view's
        // holder is fetched and cast to PictureAdapter.MyViewHolder for showPicture.
        recyclerView.addOnItemTouchListener(new PictureAdapter.RecyclerTouchListener(getApplicationContext(), recyclerView, new PictureAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                showPicture(detailingModelList.get(position), (PictureAdapter.MyViewHolder) recyclerView.getChildViewHolder(view));
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Reads this type's pictures (title, description, segment, filename) from the data file.
     */
    private void prepareData() {
        try {
            JSONArray pictures = new JSONObject(readAsset("detailing/pictures.json")).getJSONArray(type);
            for (int i = 0; i < pictures.length(); i++) {
                // Each entry starts with an empty status. getString throws for a missing title,
                // description, segment or filename, which ends the loop with earlier entries kept.
                JSONObject picture = pictures.getJSONObject(i);
                detailingModelList.add(new DetailingModel(picture.getString("title"), picture.getString("description"),
                        picture.getString("segment"), picture.getString("filename"), ""));
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The image is read from the assets, not from saved_images; e.g. filename "a.png" is opened as
     * detailing/pictures/a.png. If opening or reading fails, the method returns before saving or
     * showing anything.
     */
    private void showPicture(DetailingModel detailingModel, PictureAdapter.MyViewHolder holder) {
        Bitmap bitmap;
        try {
            InputStream inputStream = getAssets().open("detailing/pictures/" + detailingModel.getFilename());
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The save is requested before the dialog is built, using the file name the entry carries.
        pictureAdapter.saveImageBitmap(bitmap, detailingModel.getFilename(), holder);

        ImageView imageView = new ImageView(this);
        // adjustViewBounds keeps the image's aspect ratio when the dialog sizes it. The OK button
        // has no listener, so it only dismisses the dialog.
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        new AlertDialog.Builder(this)
                .setTitle(detailingModel.getTitle())
                .setView(imageView)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Reads the asset in chunks of up to 4096 bytes until read returns -1, then decodes the bytes
     * as UTF-8.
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
        // Opens NavActivity in a new task and finishes this activity along with those below it
        // that share its affinity.
        if (id == R.id.home_bar) {
            Intent i = new Intent(this, NavActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finishAffinity();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
