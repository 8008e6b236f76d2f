/*
 * Checks how the app's messaging service turns a data message into a notification. push builds a
 * message with a title, a text and an optional type, hands it straight to a newly created service,
 * and reads back the posted notification; opens reports which activity that notification's content
 * intent would start. A notice-type message opens the notice list only for a logged-in user, and
 * every other case tested opens the login screen.
 */
package com.belbevik.lpt.FCM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.belbevik.lpt.Activity.LoginActivity;
import com.belbevik.lpt.Notice.NoticeActivity;
import com.belbevik.lpt.TestSupport;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    /** Delivers a data message to the app's messaging service and returns the posted notification. */
    private static Notification push(String type) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("lpt@fcm").addData("title", "Office")
                .addData("message", "Read the new notice");
        // A null type leaves the key out altogether, which is how the no-type case is produced.
        if (type != null) {
            message.addData("type", type);
        }
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification with id 0, the id these tests expect the service to post
        // under.
        return shadowOf(manager).getNotification(0);
    }

    private static String opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void aNoticeMessageForALoggedInUserOpensTheNotices() throws Exception {
        TestSupport.loginDemo();
        Notification notification = push("notice");
        assertEquals("Office", shadowOf(notification).getContentTitle().toString());
        assertEquals("Read the new notice", shadowOf(notification).getContentText().toString());
        assertEquals(NoticeActivity.class.getName(), opens(notification));
    }

    @Test
    public void otherMessagesOrNoLoginOpenTheLogin() throws Exception {
        // This push runs before any login, so the notice type alone is not enough; the two later
        // pushes come after login and differ only in their type.
        assertEquals("logged out", LoginActivity.class.getName(), opens(push("notice")));
        TestSupport.loginDemo();
        assertEquals("another type", LoginActivity.class.getName(), opens(push("order")));
        assertEquals("no type", LoginActivity.class.getName(), opens(push(null)));
    }
}
