/*
 * Keeps goods to compare in a static map keyed by id, which is shared by every instance and by
 * direct users of compareMap.
 */
package com.evrinix.downstairsshop.utils;

import com.evrinix.downstairsshop.model.GoodsDetail;

import java.util.HashMap;

/**
 * 对比库：按商品 id 保存要对比的商品
 */
public class CompareGoods {
    private static CompareGoods instance;

    public static HashMap<String, GoodsDetail> compareMap = new HashMap<String, GoodsDetail>();

    public static CompareGoods getInstance() {
        if (instance == null) {
            instance = new CompareGoods();
        }
        return instance;
    }

    public void addGoods(GoodsDetail goodsDetail) {
        // Adding an id again replaces the earlier goods, so the size counts distinct ids.
        compareMap.put(goodsDetail.getId(), goodsDetail);
    }

    public int getCompareSize() {
        return compareMap.size();
    }
}
