/*
 * Holds an Activity and a ShareEntry. On openShare it copies the entry's text, title, link and
 * image into the Umeng social service, then opens its share panel. The entry is read only when
 * openShare runs, so changes made to it before then are picked up.
 */
package com.evrinix.downstairsshop.utils;

import android.app.Activity;

import com.evrinix.downstairsshop.model.ShareEntry;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享：把标题、内容、链接和图片交给分享面板
 */
public class UmengShareUtil {
    private Activity activity;
    private ShareEntry shareEntry;

    public UmengShareUtil(Activity activity, ShareEntry shareEntry) {
        this.activity = activity;
        this.shareEntry = shareEntry;
    }

    public void openShare() {
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        service.setShareContent(shareEntry.getContent());
        service.setShareTitle(shareEntry.getTitle());
        service.setTargetUrl(shareEntry.getShareUrl());
        service.setShareMedia(new UMImage(activity, shareEntry.getImg()));
        service.openShare(activity, false);
    }
}
