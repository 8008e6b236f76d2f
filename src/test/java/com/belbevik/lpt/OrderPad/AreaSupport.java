package com.belbevik.lpt.OrderPad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.SyncService;
import com.belbevik.lpt.R;
import com.belbevik.lpt.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/**
 * Shared by the order pad, stock and request tests: a fresh database, the demo user logged in through the login
 * form, and the first-login sync that NavActivity starts, run until the product list and the stockists are stored.
 */
public final class AreaSupport {
    private AreaSupport() {
    }

    public static DatabaseHandler loginAndSync() throws Exception {
        TestSupport.loginDemo();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(NavActivity.class).setup();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (SyncService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildIntentService(SyncService.class, service).create().handleIntent();
            }
        }
        shadowOf(app).clearNextStartedActivities();
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        String id = userId();
        TestSupport.waitUntil(() -> !db.getAllOrderPadItems().isEmpty() && !db.getallMCRStockistList(id).isEmpty());
        return db;
    }

    public static String userId() {
        return TestSupport.prefs().getString("id", "");
    }

    /** Opens the screen that the given one started last, with its intent, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The row of a list whose title (tvTitle) is the given text, or null. */
    public static View row(RecyclerView list, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) {
                return row;
            }
        }
        return null;
    }
}
