/*
 * Application subclass that runs first in the process. It stores itself as the global instance,
 * hands the request singleton the app context and the saved user info, and sets up the image
 * library with its default configuration. getUmengChannel reads one manifest meta-data value on
 * each call.
 */
package com.evrinix.downstairsshop;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evrinix.downstairsshop.net.RequestFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局实例，初始化网络请求和图片加载
 */
public class AppContext extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null if it is called earlier.
     */
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RequestFactory.getInstance().setContext(this);
        // 重启后继续使用保存的登录会话
        RequestFactory.getInstance().setUserInfo(AppConfig.getIntance().getUserInfo());
        // Universal Image Loader must be initialised before its displayImage calls.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 清单中 UMENG_CHANNEL 的值，没有时返回 ""
     */
    public String getUmengChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged and falls through to the empty-string result.
            e.printStackTrace();
        }
        return "";
    }
}
