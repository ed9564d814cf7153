package com.lz.localgameetbdc.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * isAPKinstall comes from the ad library's ApkFile.
 */
public class ApkFile extends com.lz.lzadutis.utils.ApkFile {

    /**
     * Path of a download in the app's download folder, "" when there is no external storage.
     */
    public static String getDownLoadPath(Context context, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable. Callers must check
        // for "" before using the result as a path.
        if (dir == null) {
            return "";
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * Hands the apk to the package installer.
     */
    public static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed because context need not be an Activity, and starting from a non-Activity context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
