/*
 * Device helpers that take the application from AppContext instead of a caller's Context, so
 * AppContext must exist before either is called.
 */
package com.evrinix.downstairsshop.utils;

import com.evrinix.downstairsshop.AppContext;
import com.umeng.message.PushAgent;

public class PhoneUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        return AppContext.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 友盟推送的设备标识，没有时返回 ""
     */
    public static String getUmengDeviceToken() {
        String token = PushAgent.getInstance(AppContext.getInstance()).getRegistrationId();
        return token == null ? "" : token;
    }
}
