package com.dalbelix.sp2p;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.shove.security.Encrypt;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /**
     * Registers a fresh user on the stand-in server (SMS code from its inbox, OPT 113), optionally with a real
     * name and an opened custody account (OPT 601, 114 and its confirm link), and logs the app in as that user the
     * way LoginManager does. Returns the user's mobile; the password is PASSWORD.
     */
    public static String loginNewUser(boolean openAccount) throws Exception {
        String mobile = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        String pwd = Encrypt.encrypt3DES(PASSWORD, "YOUR_3DES_KEY");
        call("OPT=902&mobile=" + mobile + "&scene=register");
        String code = sms(mobile, "register");
        JSONObject reg = call("OPT=113&deviceType=2&invitationCode=&mobile=" + mobile + "&password=" + enc(pwd)
                + "&verificationCode=" + code);
        String userId = reg.getString("userId");
        if (openAccount) {
            call("OPT=601&deviceType=2&idNumber=110101199001011234&realityName=" + enc("测试用户") + "&userId=" + enc(userId));
            String html = call("OPT=114&deviceType=2&userId=" + enc(userId)).getString("html");
            get(confirmLink(html).substring(ROOT.length()));
        }
        Context app = RuntimeEnvironment.getApplication();
        BaseApplication.getInstance().setUserId(EncryptUtil.decodeSign(userId, "user") + "");
        SpUtils.put(app, "account", mobile);
        SpUtils.put(app, "password", pwd);
        SpUtils.put(app, "type", "1");
        return mobile;
    }

    public static final String PASSWORD = "abc12345";

    /** The code the stand-in's SMS inbox holds for the mobile and scene. */
    public static String sms(String mobile, String scene) throws Exception {
        return new JSONObject(get("stub/sms?mobile=" + mobile + "&scene=" + scene)).getString("code");
    }

    /** The confirm link of a stand-in payment or custody page (what a user taps). */
    public static String confirmLink(String html) {
        Matcher m = Pattern.compile("http://[^\"']*app/callback[^\"']*").matcher(html);
        if (!m.find()) {
            throw new AssertionError("no confirm link in " + html);
        }
        return m.group().replace("&amp;", "&");
    }

    /** A call of the stand-in's app/services with the given query; fails unless it answers code 1. */
    public static JSONObject call(String query) throws Exception {
        JSONObject reply = new JSONObject(get("app/services?body=&" + query));
        if (reply.optInt("code") != 1) {
            throw new IllegalStateException(query + " -> " + reply);
        }
        return reply;
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The bytes the stand-in serves at the path. */
    public static byte[] bytes(String path) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(ROOT + path).openStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** A GET on the stand-in server outside the app (its SMS inbox and settings), the body as text. */
    public static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ROOT + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
