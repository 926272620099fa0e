package com.evrinix.downstairsshop.model;

/**
 * 收银台的支付方式："1" 支付宝，"2" 货到付款，"4" 赊销
 */
public class PayListEntry {
    private String pay_id = "";
    private String pay_name = "";

    public String getPay_id() {
        return pay_id;
    }

    public String getPay_name() {
        return pay_name;
    }
}
