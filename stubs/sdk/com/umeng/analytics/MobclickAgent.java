// Stand-in for Umeng analytics (no registry serves it): tracks nothing; online config has no values.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** No online config here: every key reads as empty. */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
