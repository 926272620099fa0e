// Stand-in for Umeng push (no registry serves it): receives no messages; gives a fixed local device token.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public static void setAppLaunchByMessage() {
    }

    public void onAppStart() {
    }

    public void enable() {
    }

    /** The same fixed token on every device; login sends it as the form field device_tokens. */
    public String getRegistrationId() {
        return "local-device-token";
    }
}
