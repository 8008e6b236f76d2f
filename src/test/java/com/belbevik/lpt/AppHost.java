package com.belbevik.lpt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevik.lpt.Activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The app's host here, in place of a phone: starts the manifest's launcher activity (SplashActivity), follows every
 * activity, service and broadcast the app starts, saves a PNG of each screen under target/screens/ and prints each
 * screen's visible texts. It types and taps as a user would: by default it logs the demo user in on the login
 * screen once the splash screen has moved on; -Dhost.script=FILE gives it other steps, one a line:
 * tap ID[#n] | longtap ID[#n] | type ID TEXT | menu ID | pick ID POSITION | dialog positive|negative|neutral | back |
 * alarm (fires the next alarm) | boot (a BOOT_COMPLETED broadcast) | wait (about 4 s) | login | location on|off |
 * launch (opens the app again from its launcher activity) | push KEY=VALUE;KEY=VALUE... (a push data message to the
 * app's messaging service) | notification (taps the latest notification) |
 * review KIND KEY (the stand-in marks a posted item reviewed; KEY @ID: the text of view ID) |
 * spin N POSITION (turns the N-th number picker on the screen or dialog, from 0, to POSITION, as a scroll would) |
 * number N (sets the shown NumberPicker, e.g. a year picker dialog's, to value N) |
 * complete ID TEXT (types TEXT in the suggesting field ID, or the one inside ID, and picks the first suggestion) |
 * taptext TEXT (taps the shown view with that text, e.g. a CheckBox made in code) | touch ID[#n] (a finger tap at the
 * view's centre, through the window, for lists that take taps from touch listeners).
 * An ID is a view id's name; #n picks the n-th view with that id (list rows), from 0; ID[#n]/c/c... goes on to child c
 * of that view, then child c of that (table rows and cells the code makes without ids).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File screens = new File("target/screens");
    private int shots;
    private int toasts;
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private Dialog shownDialog;

    @Test
    public void run() throws Exception {
        // Spinner.setSelection as on a phone: the listener hears of it with the selected row's view after layout
        // (Robolectric's default calls it at once with a null view, which the app's listeners cast and read).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        TestSupport.ensureStub();
        screens.mkdirs();
        location(true);
        start(new Intent(app, SplashActivity.class));
        String script = System.getProperty("host.script");
        List<String> steps = script == null ? Arrays.asList("wait", "login") : Files.readAllLines(new File(script).toPath());
        for (String step : steps) {
            if (!step.isBlank() && !step.startsWith("#")) {
                System.out.println("> " + step);
                act(step.trim().split(" ", 3));
                follow();
            }
        }
        System.out.println("ended on: " + current().getClass().getSimpleName());
    }

    /** The phone's location setting: on or off. */
    private void location(boolean on) {
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(on);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void act(String[] step) throws Exception {
        switch (step[0]) {
            case "login":
                type("etUsername", TestSupport.USER);
                type("etPassword", TestSupport.PASSWORD);
                view("btn_login").performClick();
                break;
            case "tap":
                View target = view(step[1]);
                if (target.isEnabled()) {
                    target.performClick();
                } else {
                    System.out.println("(disabled: a tap does nothing)");
                }
                break;
            case "longtap":
                view(step[1]).performLongClick();
                break;
            case "type":
                type(step[1], step.length > 2 ? step[2] : "");
                break;
            case "menu":
                shadowOf(current()).clickMenuItem(id(step[1]));
                break;
            case "pick":
                AdapterView<?> list = (AdapterView<?>) view(step[1]);
                int position = Integer.parseInt(step[2]);
                if (list instanceof Spinner) { // as its drop-down does (Robolectric's setSelection(int) passes no view)
                    ((Spinner) list).setSelection(position, false);
                    break;
                }
                list.setSelection(position);
                list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
                break;
            case "dialog":
                int which = step[1].equals("positive") ? -1 : step[1].equals("negative") ? -2 : -3;
                Dialog dialog = ShadowDialog.getLatestDialog();
                View button = dialog instanceof androidx.appcompat.app.AlertDialog
                        ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                        : ((android.app.AlertDialog) dialog).getButton(which);
                button.performClick();
                break;
            case "back":
                current().onBackPressed();
                break;
            case "alarm":
                ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
                alarms.getNextScheduledAlarm().operation.send();
                break;
            case "push":
                RemoteMessage.Builder message = new RemoteMessage.Builder("host@fcm");
                for (String pair : String.join(" ", Arrays.copyOfRange(step, 1, step.length)).split(";")) {
                    message.addData(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1));
                }
                Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
                Class<?> messaging = Class.forName(app.getPackageManager().resolveService(event, 0).serviceInfo.name);
                ((FirebaseMessagingService) Robolectric.buildService((Class<? extends Service>) messaging).create().get())
                        .onMessageReceived(message.build());
                Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
                System.out.println("notification: " + shadowOf(posted).getContentTitle() + ": " + shadowOf(posted).getContentText());
                break;
            case "notification":
                shadowOf(notifications()).getAllNotifications().get(0).contentIntent.send();
                break;
            case "launch":
                start(new Intent(app, SplashActivity.class));
                break;
            case "boot":
                app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
                break;
            case "wait":
                settle(90);
                break;
            case "taptext":
                String text = String.join(" ", Arrays.copyOfRange(step, 1, step.length));
                found(root(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text), text)
                        .performClick();
                break;
            case "number":
                ((NumberPicker) found(root(), v -> v instanceof NumberPicker, "a NumberPicker"))
                        .setValue(Integer.parseInt(step[1]));
                break;
            case "touch":
                touch(view(step[1]));
                break;
            case "location":
                location(step[1].equals("on"));
                break;
            case "spin":
                List<View> pickers = new ArrayList<>();
                collectPickers(root(), pickers);
                spin((NumberPicker) pickers.get(Integer.parseInt(step[1])), Integer.parseInt(step[2]));
                break;
            case "complete":
                AutoCompleteTextView field = (AutoCompleteTextView) find(view(step[1]), AutoCompleteTextView.class);
                field.requestFocus();
                field.setText("");
                field.append(step.length > 2 ? step[2] : "");
                settle(10);
                field.showDropDown();
                settle(5);
                ListView suggestions = shadowOf(app).getLatestListPopupWindow().getListView();
                suggestions.performItemClick(suggestions.getChildAt(0), 0, suggestions.getItemIdAtPosition(0));
                break;
            case "review": // the manager's side on the stand-in: review KIND KEY (@ID: the text that view shows)
                String key = step[2].startsWith("@") ? ((TextView) view(step[2].substring(1))).getText().toString() : step[2];
                System.out.println("stand-in: " + TestSupport.call("POST", "/stub/review?kind=" + step[1] + "&key=" + key
                        + "&api_token=" + TestSupport.prefs().getString("api_token", ""), null));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step[0]);
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no view id " + name);
        }
        return id;
    }

    private View view(String name) {
        String[] path = name.split("/"); // ID[#n]/c/c...: then child c, its child c... (views made in code have no id)
        String[] parts = path[0].split("#");
        List<View> found = new ArrayList<>();
        collect(root(), id(parts[0]), found);
        int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        if (found.size() <= n) {
            throw new IllegalArgumentException("not on screen: " + name);
        }
        View found1 = found.get(n);
        for (int i = 1; i < path.length; i++) {
            found1 = ((ViewGroup) found1).getChildAt(Integer.parseInt(path[i]));
        }
        return found1;
    }

    private View root() {
        return shownDialog != null && shownDialog.isShowing() ? shownDialog.getWindow().getDecorView()
                : current().getWindow().getDecorView();
    }

    /** The first shown view (depth first) that matches. */
    private static View found(View view, Predicate<View> match, String what) {
        View hit = first(view, match);
        if (hit == null) {
            throw new IllegalArgumentException("not on screen: " + what);
        }
        return hit;
    }

    private static View first(View view, Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = first(((ViewGroup) view).getChildAt(i), match);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private void touch(View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            target.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    private static void collectPickers(View view, List<View> found) {
        if (view instanceof NumberPicker) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Sets a number picker's value and tells its listener, as the end of a user's scroll does. */
    static void spin(NumberPicker picker, int position) throws Exception {
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(picker, position, true);
    }

    /** The view itself if of that type, or the first one of that type inside it (the field of a chips input). */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void type(String name, String text) {
        ((EditText) view(name)).setText(text);
    }

    private void start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            outside(intent);
            return;
        }
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) type, intent);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && stack.stream().anyMatch(c -> c.get().getClass() == type)) {
            // As the system does: the screens above the one named, and that one itself, close; a new one starts.
            ActivityController<? extends Activity> closed = stack.pop().pause().stop().destroy();
            while (closed.get().getClass() != type) {
                closed = stack.pop().destroy();
            }
        }
        if (!stack.isEmpty()) {
            ShadowActivity.IntentForResult asked;
            while ((asked = shadowOf(current()).getNextStartedActivityForResult()) != null) {
                if (asked.intent.filterEquals(intent)) { // started for a result: it gets one when it finishes
                    requestCodes.put(controller.get(), asked.requestCode);
                }
            }
            stack.peek().pause().stop();
        }
        stack.push(controller);
        controller.setup();
        follow();
    }

    /** An intent for the system: a permission request is allowed, as a user would; other screens are only named. */
    private void outside(Intent intent) throws Exception {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(app).grantPermissions(names);
            int[] granted = new int[names.length];
            System.out.println("permission allowed: " + String.join(", ", names));
            current().onRequestPermissionsResult(shadowOf(current()).getLastRequestedPermission().requestCode,
                    names, granted);
        } else {
            System.out.println("outside the app: " + intent);
        }
        follow();
    }

    /** Lets the app run, then takes over what it started, and shows the screen. */
    private void follow() throws Exception {
        settle(30);
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            runService(next);
            settle(30);
        }
        if ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
            return;
        }
        while (current().isFinishing() && stack.size() > 1) {
            Activity done = stack.pop().pause().stop().destroy().get();
            stack.peek().restart().start();
            Integer requestCode = requestCodes.remove(done);
            if (requestCode != null) {
                shadowOf(current()).callOnActivityResult(requestCode, shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            }
            stack.peek().resume().visible();
            settle(30);
            if ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
                return;
            }
        }
        show();
    }

    private void runService(Intent intent) throws Exception {
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        System.out.println("service: " + type.getSimpleName());
        if (IntentService.class.isAssignableFrom(type)) {
            Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent();
        } else if (Service.class.isAssignableFrom(type)) {
            Robolectric.buildService((Class<? extends Service>) type, intent).create().startCommand(0, 1);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(27.7172);
            fix.setLongitude(85.324);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            ((BroadcastReceiver) type.getDeclaredConstructor().newInstance()).onReceive(app, intent);
        }
    }

    /** Runs the main looper and moves its clock on, 100 ms a round, while Volley's answers come in. */
    private void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
    }

    private void show() throws Exception {
        Activity activity = current();
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + name + (activity.getTitle() != null ? " \"" + activity.getTitle() + "\"" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        shot(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        shownDialog = dialog != null && dialog.isShowing() ? dialog : null;
        if (shownDialog != null) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
            shot(dialog.getWindow().getDecorView(), name + "-dialog");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String value = text.getText().toString();
            if (value.isEmpty() && text.getHint() != null) {
                value = "(" + text.getHint() + ")";
            }
            // ids set in code (a row's index) name no resource
            String id = view.getId() > 0xFFFFFF ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            if (!value.isEmpty()) {
                System.out.println(indent + id + value.replace('\n', ' '));
            }
            if (text.getError() != null) {
                System.out.println(indent + id + "error: " + text.getError());
            }
        }
        if (view instanceof WebView) {
            System.out.println(indent + "web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private void shot(View root, String name) throws Exception {
        if (root.getWidth() == 0) {
            int width = app.getResources().getDisplayMetrics().widthPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [" + file + "]");
    }
}
