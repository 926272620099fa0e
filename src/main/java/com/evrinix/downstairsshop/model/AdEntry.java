/*
 * Holds one home ad's fields, read only through getters; none of them has a setter.
 */
package com.evrinix.downstairsshop.model;

/**
 * 首页广告。action：goods、activities、brand、category 或 ""（打开 url）
 */
public class AdEntry {
    private String action = "";
    private String action_id = "";
    private String description = "";
    private String url = "";
    /**
     * The strings start empty, but the photo starts null, so check it before reading its fields.
     */
    private ImgEntry photo = null;

    public String getAction() {
        return action;
    }

    public String getAction_id() {
        return action_id;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public ImgEntry getPhoto() {
        return photo;
    }
}
