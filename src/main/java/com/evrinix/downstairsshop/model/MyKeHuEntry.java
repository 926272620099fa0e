/*
 * Read-only customer record shown by MyKeHuAdapter; tel is a public field, while the rest are read
 * through getters.
 */
package com.evrinix.downstairsshop.model;

import java.io.Serializable;

/**
 * 客户经理的客户
 */
public class MyKeHuEntry implements Serializable {
    private String user_id = "";
    private String user_name = "";
    private String consignee = "";
    public String tel = "";

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getConsignee() {
        return consignee;
    }
}
