/*
 * Checks the update prompt the main screen shows after asking the server for the current version
 * with OPT=423. One test makes the server report a higher version, answers the storage permission
 * request and confirms the dialog, then finds the download of apk_path queued; the other keeps the
 * version and checks that nothing is asked or shown. current holds the server's version answer
 * from the setup.
 */
package com.dalbelix.sp2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private JSONObject current;

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
        current = TestSupport.call("OPT=423");
    }

    @Test
    public void aNewerVersionAsksToDownloadItAndTheConfirmStartsTheDownload() throws Exception {
        // The server is told to report a version one higher than current; the finally block
        // restores it so later tests see the same version.
        TestSupport.get("stub/set?version=" + bump(current.getString("version")));
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            // No permission request exists until the version answer arrives, hence the null guard
            // inside the wait.
            assertTrue(TestSupport.waitUntil(() -> storage.equals(shadowOf(main).getLastRequestedPermission() == null
                    ? null : shadowOf(main).getLastRequestedPermission().requestedPermissions[0])));
            // the user allows the storage permission
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            // Robolectric does not call back by itself, so the result is delivered by hand with
            // the request's own code.
            main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                    new String[]{storage}, new int[]{PackageManager.PERMISSION_GRANTED});
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("发现新版本", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
            // button2 is the dialog's negative-position button, which here starts the download.
            dialog.findViewById(android.R.id.button2).performClick();

            DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            // Exactly one request, for the apk_path from the version answer.
            assertEquals(1, shadowOf(dm).getRequestCount());
            assertEquals(current.getString("apk_path"), shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        } finally {
            TestSupport.get("stub/set?version=" + current.getString("version"));
        }
    }

    @Test
    public void theSameVersionShowsNothing() throws Exception {
        // A one-element array, so the listener lambda can set it.
        final boolean[] answered = new boolean[1];
        RequestQueue queue = BaseApplication.getInstance().getRequestQueue();
        // Added before the screen is built, so the version request's finish is not missed; |=
        // keeps the flag true once set.
        queue.addRequestEventListener((request, event) -> answered[0] |= event == RequestQueue.RequestEvent.REQUEST_FINISHED
                && request.getUrl().contains("OPT=423"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> answered[0]));
        // Waiting for that request first means the absence of a request and a dialog is checked
        // after the answer, not before it.
        assertNull(shadowOf(main).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());
    }

    /** The version with its last number one higher: 1.0.0 -> 1.0.1. */
    private static String bump(String version) {
        // Adds one to the part after the last dot: "2.3.9" gives "2.3.10". Without a dot
        // lastIndexOf answers -1, so "7" gives "8"; a non-numeric last part throws
        // NumberFormatException.
        int dot = version.lastIndexOf('.');
        return version.substring(0, dot + 1) + (Integer.parseInt(version.substring(dot + 1)) + 1);
    }
}
