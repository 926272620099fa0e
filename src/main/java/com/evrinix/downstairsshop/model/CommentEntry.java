/*
 * Read-only review record: only getters exist, so the private fields can be filled only by
 * reflection; until then the texts read empty and comment_rank reads 0, outside the documented 1–5
 * range.
 */
package com.evrinix.downstairsshop.model;

/**
 * 商品评价：评价人、时间、内容和星级（comment_rank 为 1-5）
 */
public class CommentEntry {
    private String user_name = "";
    private String add_time = "";
    private String content = "";
    private int comment_rank = 0;

    public String getUser_name() {
        return user_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }

    public int getComment_rank() {
        return comment_rank;
    }
}
