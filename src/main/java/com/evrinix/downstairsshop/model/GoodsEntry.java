/*
 * Serializable goods record with a public goods_id and private fields read through getters; img is
 * the only field with a setter.
 */
package com.evrinix.downstairsshop.model;

import java.io.Serializable;

/**
 * 商品（列表、首页、收藏）；GoodsDetail 在此基础上增加详情字段，不可在此重复声明其字段。
 * 首页和详情用 id，搜索和收藏用 goods_id。
 */
public class GoodsEntry implements Serializable {
    /**
     * Public field with no getter, so it is read directly.
     */
    public String goods_id = "";
    private String id = "";
    private String name = "";
    private String shop_price = "";
    private String market_price = "";
    private String promote_price = "";
    private String rec_id = "";
    /**
     * 没有 img 时为 null（购物车会改用 pictures 的第一张）
     */
    private ImgEntry img = null;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getPromote_price() {
        return promote_price;
    }

    public String getRec_id() {
        return rec_id;
    }

    public ImgEntry getImg() {
        return img;
    }

    /**
     * Lets a caller supply a picture when img is null; Java serialization of the goods then needs
     * ImgEntry to be Serializable too.
     */
    public void setImg(ImgEntry img) {
        this.img = img;
    }
}
