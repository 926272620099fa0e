/*
 * Read-only in-app message: an id and its text, both empty by default.
 */
package com.evrinix.downstairsshop.model;

/**
 * 站内消息
 */
public class UserMsgEntry {
    private String id = "";
    private String content = "";

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
