// Stand-in for Umeng update (no registry serves it): there is no update server, so every check reports no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Reports status 1 (no update) to the listener set, at once. */
    public static void update(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(1, null);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
