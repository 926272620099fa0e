/*
 * Bundles the data used before an order is submitted: the goods lines, the consignee address, the
 * available payment and shipping options, and amount, points and credit figures. Lists and the
 * consignee start as null while every text field starts empty, so a missing list or address must
 * be checked before use. Each setter stores the given reference directly.
 */
package com.evrinix.downstairsshop.model;

import java.io.Serializable;
import java.util.List;

public class OrderPreEntry implements Serializable {


    /**
     * Uses GoodsDetail, the same element type as the goods_list in CarsEntry.
     */
    private List<GoodsDetail> goods_list = null;
    private AddressEntry consignee = null;
    private List<PayEntry> payment_list = null;
    private List<ShippingEntry> shipping_list = null;
    /**
     * Values that read as flags or numbers (allow_use_bonus, your_integral, order_max_integral,
     * order_amount, credit_money) are kept as strings and never parsed here; callers convert them
     * before comparing or doing arithmetic.
     */
    private String allow_use_bonus = "";
    /**
     * inv_content_list and inv_type_list are single strings despite the _list suffix, so any
     * splitting into separate options happens outside this class.
     */
    private String inv_content_list = "";
    private String inv_type_list = "";
    private String your_integral = "";
    private String order_max_integral = "";
    private String order_amount = "";
    private String credit_money = "";

    public String getAllow_use_bonus() {
        return allow_use_bonus;
    }

    public void setAllow_use_bonus(String allow_use_bonus) {
        this.allow_use_bonus = allow_use_bonus;
    }

    public String getInv_content_list() {
        return inv_content_list;
    }

    public void setInv_content_list(String inv_content_list) {
        this.inv_content_list = inv_content_list;
    }

    public String getInv_type_list() {
        return inv_type_list;
    }

    public void setInv_type_list(String inv_type_list) {
        this.inv_type_list = inv_type_list;
    }

    public String getYour_integral() {
        return your_integral;
    }

    public void setYour_integral(String your_integral) {
        this.your_integral = your_integral;
    }

    public String getOrder_max_integral() {
        return order_max_integral;
    }

    public void setOrder_max_integral(String order_max_integral) {
        this.order_max_integral = order_max_integral;
    }


    public AddressEntry getConsignee() {
        return consignee;
    }

    public void setConsignee(AddressEntry consignee) {
        this.consignee = consignee;
    }

    public List<PayEntry> getPayment_list() {
        return payment_list;
    }

    public void setPayment_list(List<PayEntry> payment_list) {
        this.payment_list = payment_list;
    }


    public List<GoodsDetail> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsDetail> goods_list) {
        this.goods_list = goods_list;
    }

    public List<ShippingEntry> getShipping_list() {
        return shipping_list;
    }

    public void setShipping_list(List<ShippingEntry> shipping_list) {
        this.shipping_list = shipping_list;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getCredit_money() {
        return credit_money;
    }

    public void setCredit_money(String credit_money) {
        this.credit_money = credit_money;
    }
}
