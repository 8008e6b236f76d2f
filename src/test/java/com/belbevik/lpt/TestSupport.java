package com.belbevik.lpt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.belbevik.lpt.Activity.LoginActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: starts the web API stand-in (stubs/api) when it isn't running, runs the main looper until a
 * condition holds (Volley answers on background threads), logs the demo user in through LoginActivity, and asks the
 * stand-in what it received or has it review an item (the manager's side).
 */
public final class TestSupport {
    public static final String USER = "demo";
    public static final String PASSWORD = "demo123";
    private static Process server;

    private TestSupport() {
    }

    public static synchronized void ensureStub() throws Exception {
        if (stubUp()) {
            return;
        }
        File home = new File(System.getenv().getOrDefault("LPT_HOME", "."));
        server = new ProcessBuilder("python3", "stubs/api/server.py", "--host", stubAddress()).directory(home)
                .redirectErrorStream(true).redirectOutput(new File(home, "target/stub-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        long end = System.currentTimeMillis() + 20000;
        while (!stubUp()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the API stand-in did not start: see target/stub-server.log");
            }
            Thread.sleep(100);
        }
    }

    /** The address that stubs/api/hosts gives the API's host names. */
    private static String stubAddress() throws IOException {
        return InetAddress.getByName("application.example").getHostAddress();
    }

    private static boolean stubUp() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(stubAddress(), 443), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until done holds, for 20 s at most. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /**
     * Logs in through the login form as a user would; returns the form's activity. First drops the app's shared
     * DatabaseHandler, which outlives a test's application and would keep an earlier test's database.
     */
    public static LoginActivity login(String user, String password) throws Exception {
        ensureStub();
        Field shared = DatabaseHandler.class.getDeclaredField("mInstance");
        shared.setAccessible(true);
        shared.set(null, null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etUsername)).setText(user);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    public static void loginDemo() throws Exception {
        login(USER, PASSWORD);
        waitUntil(() -> prefs().getBoolean("Value", false));
    }

    /** What the stand-in received of one kind (dcr, log, es, track, op, tp, mcr, request) from the logged-in user. */
    public static JSONArray received(String kind) throws Exception {
        return new JSONArray(call("GET", "/stub/received?kind=" + kind + "&api_token="
                + prefs().getString("api_token", ""), null));
    }

    public static String call(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://application.example" + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
