package com.belbevik.lpt.MasterCustomerList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Activity.NavActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.SyncService;
import com.belbevik.lpt.R;
import com.belbevik.lpt.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * Steps the master customer list tests share: log in and let NavActivity run its first master-data sync, start the
 * screen the app asked for with the app's own intent, and reach the rows of a list.
 */
public final class McrSteps {
    private McrSteps() {
    }

    /** Today's BS year, as the app reads it. */
    public static String year() {
        return String.valueOf(new DateClass().getCurrentDate().getYear());
    }

    public static String userId() {
        return TestSupport.prefs().getString("id", "");
    }

    public static DatabaseHandler db() {
        return DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
    }


    /** Logs in and runs the sync that NavActivity starts for a user with no routes yet. */
    public static ActivityController<NavActivity> loginAndSync(String user, String password) throws Exception {
        TestSupport.login(user, password);
        TestSupport.waitUntil(() -> TestSupport.prefs().getBoolean("Value", false));
        ActivityController<NavActivity> nav = Robolectric.buildActivity(NavActivity.class).setup();
        runSync(nav.get());
        return nav;
    }

    /** Runs the SyncService that NavActivity started and waits for NavActivity to say it finished. */
    public static void runSync(NavActivity nav) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(SyncService.class.getName()));
        assertNotNull("NavActivity started no sync", intent);
        TextView status = nav.findViewById(R.id.tv_sync_status);
        status.setText("");
        Robolectric.buildIntentService(SyncService.class, intent).create().handleIntent();
        TestSupport.waitUntil(() -> status.getText().toString().equals("Sync finished."));
    }

    /** Starts the activity the app asked for last, with the app's intent. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Back on a screen after the one it opened has finished. */
    public static void backTo(ActivityController<?> controller) {
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with that id in the row at that position of a list. */
    public static <V extends View> V row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView.findViewById(id);
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
