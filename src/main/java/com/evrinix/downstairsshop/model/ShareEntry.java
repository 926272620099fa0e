/*
 * Mutable share content filled in by the client: body text, link, title, subtitle and an image.
 * The strings start empty rather than null and become null only if a setter is given null.
 */
package com.evrinix.downstairsshop.model;

/**
 * 分享内容（客户端填写）；img 为图片资源 id
 */
public class ShareEntry {
    private String content = "";
    private String shareUrl = "";
    private String title = "";
    private String subTitle = "";
    /**
     * Image resource id, 0 until set; UmengShareUtil wraps it in a UMImage.
     */
    private int img;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
