/*
 * Opens a file in another app by sharing it through FileProvider and sending ACTION_VIEW with a
 * MIME type chosen from the file's extension.
 */
package com.dalbelix.sp2p.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 用系统应用打开下载的文件（apk即安装），文件通过UpdateProvider共享
 */
public class OpenFileUtils {
    public static final String AUTHORITY = "com.dalbelix.sp2p.updateprovider";

    public static void openFile(Context context, File file) {
        String name = file.getName();
        // Takes the text after the last dot and lower-cases it, so "App.APK" gives "apk". A name
        // with no dot yields the whole name, because lastIndexOf returns -1.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = "apk".equals(ext) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // NEW_TASK lets a non-activity context start the viewer, and the read grant lets the
        // viewer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
