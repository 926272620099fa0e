/*
 * Holds a shopping cart payload: a list of goods lines plus a totals block. Both start as null
 * until a setter or deserializer fills them, so callers must check them before use.
 */
package com.evrinix.downstairsshop.model;

import java.util.List;

public class CarsEntry {
    private TotalCar total = null;
    private List<GoodsDetail> goods_list = null;

    public List<GoodsDetail> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsDetail> goods_list) {
        this.goods_list = goods_list;
    }

    public TotalCar getTotal() {
        return total;
    }

    public void setTotal(TotalCar total) {
        this.total = total;
    }

    /**
     * Cart totals kept as text, each count, rate and amount a public string starting empty; as a
     * non-static inner class it needs an enclosing CarsEntry instance.
     */
    public class TotalCar {
        public String real_goods_count = "";
        public String save_rate = "";
        public String saving = "";
        public String goods_price = "";
        public String virtual_goods_count = "";
        public String goods_amount = "";
    }


}
