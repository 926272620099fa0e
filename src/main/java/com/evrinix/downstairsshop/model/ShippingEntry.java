/*
 * Read-only, serializable shipping method: id, name and fee. The fee is kept as text, so any
 * arithmetic on it must parse it first, as Utils.add does with BigDecimal.
 */
package com.evrinix.downstairsshop.model;

import java.io.Serializable;

/**
 * 配送方式
 */
public class ShippingEntry implements Serializable {
    private String shipping_id = "";
    private String shipping_name = "";
    private String shipping_fee = "";

    public String getShipping_id() {
        return shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }
}
