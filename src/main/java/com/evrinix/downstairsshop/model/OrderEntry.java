/*
 * Serializable order record holding ids, status codes and names, fees as strings, the ordered
 * goods, the shipping address and a nested OrderInfo, all read through getters, plus the public
 * payMethor field.
 */
package com.evrinix.downstairsshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单。payMethor 不来自服务器，由客户端记下所选的支付方式
 */
public class OrderEntry implements Serializable {
    private String order_id = "";
    private String order_sn = "";
    private String order_time = "";
    private String order_status = "";
    private String order_status_name = "";
    private String pay_status = "";
    private String shipping_status = "";
    /**
     * Kept as strings; total_fee_format is its own field and is not derived from total_fee here.
     */
    private String total_fee = "";
    private String total_fee_format = "";
    /**
     * The goods list, the address and the info all start null, so callers must check them before
     * use.
     */
    private List<GoodsDetail> goods_list = null;
    private AddressEntry shipping_info = null;
    private OrderInfo order_info = null;

    public String payMethor = "";

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getTotal_fee_format() {
        return total_fee_format;
    }

    public List<GoodsDetail> getGoods_list() {
        return goods_list;
    }

    public AddressEntry getShipping_info() {
        return shipping_info;
    }

    public OrderInfo getOrder_info() {
        return order_info;
    }

    /**
     * Static nested, so it serialises without an enclosing OrderEntry; order_amount is public,
     * while pickup_erweima has only a getter.
     */
    public static class OrderInfo implements Serializable {
        public String order_amount = "";
        private String pickup_erweima = "";

        public String getPickup_erweima() {
            return pickup_erweima;
        }
    }
}
