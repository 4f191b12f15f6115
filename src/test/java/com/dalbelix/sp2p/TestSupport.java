package com.dalbelix.sp2p;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Test helper: starts the stand-in server (stubs/server.py) once per JVM when nothing listens on its port,
 * and idles the main looper until a screen reaches the expected state.
 */
public class TestSupport {
    public static final int PORT = 8765;
    public static final String ROOT = "http://127.0.0.1:" + PORT + "/";
    private static Process server;

    public static synchronized void startServer() throws Exception {
        if (listening()) {
            return;
        }
        server = new ProcessBuilder("python3", "stubs/server.py", "--port", String.valueOf(PORT))
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        long end = System.currentTimeMillis() + 15000;
        while (!listening()) {
            if (System.currentTimeMillis() > end || !server.isAlive()) {
                throw new IllegalStateException("stubs/server.py did not start, see target/stub-server.log");
            }
            Thread.sleep(50);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Idles the main looper until the condition holds; false when 10 s pass first. */
    public static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The screen the app started last, created and shown; null when it started none within 10 s. */
    public static Activity nextScreen() throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (started[0] == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** A GET on the stand-in server outside the app (its SMS inbox and settings), the body as text. */
    public static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ROOT + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
