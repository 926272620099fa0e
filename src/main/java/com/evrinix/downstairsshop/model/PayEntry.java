/*
 * Read-only, serializable payment method: an id and a display name, each an empty string by
 * default.
 */
package com.evrinix.downstairsshop.model;

import java.io.Serializable;

/**
 * 下单页的支付方式
 */
public class PayEntry implements Serializable {
    private String pay_id = "";
    private String pay_name = "";

    public String getPay_id() {
        return pay_id;
    }

    public String getPay_name() {
        return pay_name;
    }
}
