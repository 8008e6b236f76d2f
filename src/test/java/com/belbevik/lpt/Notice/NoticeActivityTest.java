/*
 * Exercises NoticeActivity against the notice endpoint. Opening the screen refreshes the stored
 * notices from the server and lists them newest first. Opening one in ViewNoticeActivity marks it
 * read, which lowers the unread count later reported in a toast. The second test checks that
 * refused refreshes (no balance, expired token) still close the loading dialog, and that a notice
 * with an unusual date string is still listed. openNotices waits for the progress dialog to close
 * and idles the main looper, so the list and the toasts are in place before any assertion.
 */
package com.belbevik.lpt.Notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;
import com.belbevik.lpt.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    /**
     * Reads column 0 of each row of getAllNoticeData in cursor order; try-with-resources closes
     * the cursor.
     */
    private static List<String> storedDates(DatabaseHandler db, String user) {
        List<String> dates = new ArrayList<>();
        try (Cursor cursor = db.getAllNoticeData(user)) {
            while (cursor.moveToNext()) {
                dates.add(cursor.getString(0));
            }
        }
        return dates;
    }

    private static NoticeActivity openNotices() {
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // The refresh runs off the main thread and the dialog closing marks it done; idling then
        // runs the posted UI updates.
        TestSupport.waitUntil(() -> !notices.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        return notices;
    }

    @Test
    public void noticesAreListedRefreshedAndReadOneByOne() throws Exception {
        TestSupport.loginDemo();
        String user = TestSupport.prefs().getString("id", null);
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        // Empties the notice table so the counts below depend only on this test.
        db.deleteANoticeData();
        // a notice the stand-in no longer has
        db.insertNoticeData("Old notice", "Withdrawn by the office", "2020-01-01 10:00:00", user, 0);

        NoticeActivity notices = openNotices();
        // The planted notice is gone after the refresh, so the stored notices are replaced by the
        // server's two, in this order.
        assertEquals(Arrays.asList("2026-12-10 14:00:00", "2026-12-01 09:30:00"), storedDates(db, user));
        RecyclerView list = notices.findViewById(R.id.recycler_view_notice);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView firstTitle = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("New product launch", firstTitle.getText().toString());
        // Both new notices start unread.
        assertEquals(2, db.getNoticeCounts(user));

        list.getChildAt(0).findViewById(R.id.cardview_notice).performClick();
        Intent open = shadowOf(notices).getNextStartedActivity();
        // ViewNoticeActivity is built from the intent the card click started, as the system would
        // start it.
        ViewNoticeActivity view = Robolectric.buildActivity(ViewNoticeActivity.class, open).setup().get();
        assertEquals("Sparkle Gold 200 ml is now in the order pad.",
                ((TextView) view.findViewById(R.id.view_notice_description)).getText().toString());
        // The date is shown in BS form, with the month name.
        assertEquals("Mangsir 25,2083", ((TextView) view.findViewById(R.id.view_notice_date)).getText().toString());
        // Viewing one notice marks it read, leaving one unread.
        assertEquals(1, db.getNoticeCounts(user));

        // Reopening the list reports the remaining unread count in a toast.
        openNotices();
        assertEquals("You Have 1 unread notices.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedRefreshClosesTheLoadingDialogAndAnOddDateIsListed() throws Exception {
        TestSupport.loginDemo();
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        db.deleteANoticeData();
        db.insertNoticeData("Odd date", "Dated by hand", "1 Dec 2026", TestSupport.prefs().getString("id", null), 0);

        // The token is changed after login, so only the refresh is refused, with the no-balance
        // reply.
        TestSupport.prefs().edit().putString("api_token", "nobal-token-2c91e4").commit();
        openNotices();
        assertEquals("No balance in account. Please Recharge.", ShadowToast.getTextOfLatestToast());
        TestSupport.prefs().edit().putString("api_token", "expired-token").commit();
        // With an expired token the refresh also fails, so the hand-dated notice stays stored and
        // is listed as the only row; reaching this line at all means the dialog closed.
        NoticeActivity notices = openNotices();
        assertEquals(1, ((RecyclerView) notices.findViewById(R.id.recycler_view_notice)).getAdapter().getItemCount());
    }
}
