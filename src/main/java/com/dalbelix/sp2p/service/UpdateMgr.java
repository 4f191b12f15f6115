/*
 * Downloads files through the system DownloadManager and opens them once they arrive. Each
 * download call enqueues a request, then registers a receiver on the application context for
 * download-complete broadcasts. That receiver ignores other downloads' ids, looks up the local
 * file name of its own download, opens the file through OpenFileUtils, and then unregisters
 * itself. A static initializer reads the app's versionCode once, when the class loads.
 */
package com.dalbelix.sp2p.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.utils.L;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class UpdateMgr {

    private static final String PREFER_NAME = "download_info";
    private static final String KEY_CHECK_TIME = "checkTime";
    /**
     * Ten hours, that is 36,000,000 milliseconds.
     */
    private static final long CHECK_INTERVAL = TimeUnit.HOURS.toMillis(10);
    /**
     * Set once by the static block below; it stays 0 if the package lookup fails.
     */
    private static int versionCode;
    static {
        try {
            String packageName = BaseApplication.getInstance().getPackageName();
            versionCode = BaseApplication.getInstance()
                    .getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static long checkTime;

    /**
     * 开始下载
     * @param url 下载的地址
     */
    public static void startDownload(String url, String title) {
        // title is used twice: appended right after the app name, with no space, as the download
        // title, and as the file name. For example, "v2" gives "v2.apk" in the app's external
        // Downloads folder.
        L.d("startDownload: " + url);
        final Context context = BaseApplication.getInstance()
                .getApplicationContext();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(context.getString(R.string.app_name) + title);
        request.setMimeType("application/vnd.android.package-archive");
        // 下载到UpdateProvider共享的目录，安装时才能取得文件的Uri
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, title + ".apk");
        final DownloadManager dm = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        final long downloadId = dm.enqueue(request);
        IntentFilter filter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered on the application context so it is not tied to any activity. Every call adds
        // its own receiver.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 只处理本次下载的完成广播
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                Cursor cursor = dm.query(query);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // COLUMN_LOCAL_FILENAME yields a file system path, which install turns
                        // into a File.
                        int localUriColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME);
                        String uri = cursor.getString(localUriColumn);
                        install(context,uri);
                    }
                    cursor.close();
                }
                // Reached only for the matching id, so the receiver stays registered until this
                // download's completion arrives.
                context.unregisterReceiver(this);
            }
        }, filter);
    }

    /**
     * 安装apk
     * @param context
     * @param uri 下载的路径
     */
    public static void install(Context context,String uri) {
        // An empty path or a missing file ends the install silently.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        File file = new File(uri);
        if (file == null || !file.exists()) {
            return;
        }
        OpenFileUtils.openFile(context, file);
    }

    /**
     * 下载
     * @param url 下载url
     * @param title  文件名
     */
    public static void startDownloadFileName(String url, final String title, final String fileType) {
        L.d("startDownload: " + url);
        final Context context = BaseApplication.getInstance()
                .getApplicationContext();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The external destination is set only when CacheUtils.avaiableMedia reports mounted
        // storage. Otherwise no destination is given and DownloadManager picks the location.
        request.setVisibleInDownloadsUi(true);
        request.setTitle(context.getString(R.string.app_name) + " " + title);
        request.setDescription(title + "下载");
        if (CacheUtils.avaiableMedia()) {
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, title + "." + fileType);
        }

        final DownloadManager dm = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        final long downloadId = dm.enqueue(request);
        IntentFilter filter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 只处理本次下载的完成广播
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                Cursor cursor = dm.query(query);
                File file = null;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int localUriColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME);
                        String uri = cursor.getString(localUriColumn);
                        // A null path leaves file null, so nothing is opened and no toast appears.
                        if (uri != null) {
                            file = new File(uri);
                            //打开文件
                            OpenFileUtils.openFile(context, file);
                        }
                    }
                    cursor.close();
                }
                if (file != null) {
                    // For example, a fileType of "pdf" reports the type as ".pdf".
                    Toast.makeText(context, "文件已经下载完毕,文件类型为." + fileType, Toast.LENGTH_SHORT).show();
                }

                context.unregisterReceiver(this);
            }
        }, filter);
    }

    /**
     * Holds code, error, msg, path and version as plain public fields.
     */
    private static class CheckEntity {

        public int code;

        public int error;

        public String msg;

        public String path;

        public String version;

    }

}
