// Stand-in for Umeng social (no registry serves it): the WeChat platform; adding it changes nothing here.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void addToSocialSDK() {
    }
}
