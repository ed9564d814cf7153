/*
 * Reports whether a package is installed by asking PackageManager for its info. The
 * NameNotFoundException thrown for an absent package becomes false.
 */
package com.lz.lzadutis.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkFile {

    /**
     * 是否安装了某个应用
     */
    public static boolean isAPKinstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
