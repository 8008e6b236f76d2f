/*
 * Robolectric tests of the detailing screen opened from the home tile. The first test compares
 * each picture card's list with its array in the pictures asset. It then saves one picture and
 * checks the mark, the file and the dialog, and that the mark survives reopening. The second test
 * compares the two product tables with the products asset. The tap helper sends touch events
 * through the window rather than performClick, and the asset helper reads a bundled file as UTF-8
 * text.
 */
package com.belbevik.lpt.detailing.Notice;

import static com.belbevik.lpt.MasterCustomerList.McrSteps.next;
import static com.belbevik.lpt.MasterCustomerList.McrSteps.row;
import static com.belbevik.lpt.MasterCustomerList.McrSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.MasterCustomerList.McrSteps;
import com.belbevik.lpt.R;
import com.belbevik.lpt.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Detailing (DetailingActivity from the home tile): the pictures of each type and the product tables. */
@RunWith(RobolectricTestRunner.class)
public class DetailingTest {
    private DetailingActivity detailing;

    @Before
    public void setUp() throws Exception {
        TestSupport.loginDemo();
        // Saving a picture writes to external storage, so the permission is granted before any
        // screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        nav.findViewById(R.id.cv_productDetailing).performClick();
        // Advances the main looper by 200 ms of simulated time so work the tile click posted runs
        // before the started activity is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        detailing = next(DetailingActivity.class).get();
    }

    @Test
    public void eachPictureCardShowsItsOwnTypeAndSavingOneMarksItDownloaded() throws Exception {
        JSONObject pictures = new JSONObject(asset("detailing/pictures.json"));
        // cards and types are parallel arrays: card i must open the pictures listed under
        // types[i], so both must keep the same order and length.
        int[] cards = {R.id.cardview_sparkle, R.id.cardview_sparkle1, R.id.cardview_sparkle2, R.id.cardview_invision,
                R.id.cardview_vet, R.id.cardview_arya};
        String[] types = {"sparkle", "sparkle1", "sparkle2", "invision", "veterinary", "aryapharma"};
        for (int i = 0; i < cards.length; i++) {
            detailing.findViewById(cards[i]).performClick();
            RecyclerView rows = next(pictureActivity.class).get().findViewById(R.id.recyclerview_picture);
            JSONArray own = pictures.getJSONArray(types[i]);
            // The type name is the failure message, so a mismatch names the card that broke.
            assertEquals(types[i], own.length(), rows.getAdapter().getItemCount());
            for (int n = 0; n < own.length(); n++) {
                assertEquals(types[i], own.getJSONObject(n).getString("title"), text(row(rows, n, R.id.pdtitle)));
            }
        }

        detailing.findViewById(R.id.cardview_invision).performClick();
        RecyclerView rows = next(pictureActivity.class).get().findViewById(R.id.recyclerview_picture);
        // Row 1 is tapped through touch events, so only a handler that reacts to real touches on
        // the row is exercised.
        tap(row(rows, 1, R.id.cardview_notice));
        assertEquals("Downloaded", text(row(rows, 1, R.id.pdstatus)));
        // Only the tapped row is marked; row 0 keeps an empty status.
        assertEquals("", text(row(rows, 0, R.id.pdstatus)));
        String file = pictures.getJSONArray("invision").getJSONObject(1).getString("filename");
        // length() is 0 for a missing file, so this checks that a non-empty file was written under
        // saved_images with the asset's filename.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "saved_images/" + file).length() > 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A fresh picture screen must still show row 1 as downloaded and leave row 2 unmarked.
        detailing.findViewById(R.id.cardview_invision).performClick();
        rows = next(pictureActivity.class).get().findViewById(R.id.recyclerview_picture);
        assertEquals("Downloaded", text(row(rows, 1, R.id.pdstatus)));
        assertEquals("", text(row(rows, 2, R.id.pdstatus)));
    }

    @Test
    public void eachProductCardShowsItsOwnTable() throws Exception {
        JSONObject products = new JSONObject(asset("detailing/products.json"));
        int[] cards = {R.id.cardview_productlist, R.id.cardview_productlistvet};
        String[] types = {"product", "productvet"};
        for (int i = 0; i < cards.length; i++) {
            detailing.findViewById(cards[i]).performClick();
            ListView table = next(ProductsActivity.class).get().findViewById(R.id.productList);
            JSONArray own = products.getJSONArray(types[i]);
            assertEquals(types[i], own.length(), table.getAdapter().getCount());
            for (int n = 0; n < own.length(); n++) {
                // A null convertView makes the adapter build a new row for each position, so each
                // line is read on its own.
                View line = table.getAdapter().getView(n, null, table);
                // id4 holds the generic name and id1 the division of entry n.
                assertEquals(own.getJSONObject(n).getString("generic"), text(line.findViewById(R.id.id4)));
                assertEquals(own.getJSONObject(n).getString("division"), text(line.findViewById(R.id.id1)));
            }
        }
    }

    /** A finger tap on a list row, through the window as the screen gets it. */
    private static void tap(View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // Targets the centre of the view in window coordinates. For example, a view at (0, 100)
        // that is 300 by 80 is touched at x 150, y 140.
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp and meta state 0, so the pair reads as a quick tap.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            // Dispatching from the root view lets the window route the event to whichever view
            // sits under the point.
            target.getRootView().dispatchTouchEvent(event);
            // The event goes back to the pool and is not used after dispatch.
            event.recycle();
        }
        // Runs the work the tap posted to the main looper before the caller checks the row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String asset(String name) throws Exception {
        // The stream is closed by try-with-resources, and the whole file is decoded as UTF-8.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
