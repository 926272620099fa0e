/*
 * Thin wrappers over android.util.Log: d without a tag uses the app-wide tag, while the
 * two-argument forms take the caller's own tag.
 */
package com.evrinix.downstairsshop.utils;

import android.util.Log;

/**
 * 日志输出；消息为 null 时输出 "null"
 */
public class Logs {
    private static final String TAG = "DownstairsShop";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
