/*
 * Shows short or long toasts through the application Context, so no Activity is needed and a toast
 * may outlive its screen. Call it from the main thread, because Toast needs a Looper.
 */
package com.evrinix.downstairsshop.utils;

import android.widget.Toast;

import com.evrinix.downstairsshop.AppContext;

/**
 * 提示，使用应用的 Context
 */
public class ToastUtil {

    public static void showToastS(int resId) {
        Toast.makeText(AppContext.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastS(String msg) {
        Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastL(int resId) {
        Toast.makeText(AppContext.getInstance(), resId, Toast.LENGTH_LONG).show();
    }

    public static void showToastL(String msg) {
        Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
