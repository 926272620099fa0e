/*
 * Looks up this app's own package info, with no extra flags, and returns its versionName rather
 * than the numeric version code.
 */
package com.evrinix.downstairsshop.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {

    /**
     * 应用的版本名，读取失败返回 ""
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
