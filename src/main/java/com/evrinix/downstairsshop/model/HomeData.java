/*
 * Holds the home payload: ad entries plus promoted and hot goods lists, each null until the
 * matching key is present.
 */
package com.evrinix.downstairsshop.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeData {

    @SerializedName("player")
    private List<AdEntry> adHome = null;
    @SerializedName("promote_goods")
    private List<GoodsEntry> promoteGoods = null;
    @SerializedName("hot_goods")
    private List<GoodsEntry> hotGoods = null;

    public List<AdEntry> getAdHome() {
        return adHome;
    }

    public void setAdHome(List<AdEntry> adHome) {
        this.adHome = adHome;
    }

    public List<GoodsEntry> getPromoteGoods() {
        return promoteGoods;
    }

    public void setPromoteGoods(List<GoodsEntry> promoteGoods) {
        this.promoteGoods = promoteGoods;
    }

    public List<GoodsEntry> getHotGoods() {
        return hotGoods;
    }

    public void setHotGoods(List<GoodsEntry> hotGoods) {
        this.hotGoods = hotGoods;
    }
}
