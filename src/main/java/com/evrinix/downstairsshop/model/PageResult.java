/*
 * Read-only paging flag that starts at 0 until it is set.
 */
package com.evrinix.downstairsshop.model;

import java.io.Serializable;

/**
 * 分页信息：more 为 0 表示没有下一页
 */
public class PageResult implements Serializable {
    private int more = 0;

    public int getMore() {
        return more;
    }
}
