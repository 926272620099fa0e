/*
 * Mutable holder for the five string fields of an Alipay payment, each with a getter and a setter,
 * filled in by the client.
 */
package com.evrinix.downstairsshop.model;

/**
 * 支付宝支付内容（客户端填写）
 */
public class PayContentEntry {
    private String amount = "";
    private String body = "";
    private String ordersn = "";
    private String subject = "";
    private String notify_url = "";

    public String getAmount() {
        return amount;
    }

    /**
     * Stores the amount as given, with no check or formatting.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
