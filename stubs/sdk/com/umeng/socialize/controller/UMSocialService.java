// Stand-in for Umeng social (no registry serves it): sign-in always fails; share keeps what it was handed and shows no panel.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
    private String shareContent;
    private String shareTitle;
    private String targetUrl;
    private UMImage shareMedia;

    /** There is no sign-in service here: the listener gets onStart, then onError. */
    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(new SocializeException("sign-in is not available"), platform);
    }

    /** No platform data: onStart, then onComplete with a failure status and no info. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        listener.onComplete(-1, null);
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareMedia(UMImage shareMedia) {
        this.shareMedia = shareMedia;
    }

    /** No share panel here. */
    public void openShare(Activity activity, boolean forceLogin) {
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMImage getShareMedia() {
        return shareMedia;
    }
}
