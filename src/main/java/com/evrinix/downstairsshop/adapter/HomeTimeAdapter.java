package com.evrinix.downstairsshop.adapter;

import android.content.Context;

import com.evrinix.downstairsshop.model.GoodsEntry;

import java.util.List;

/**
 * Home promotion grid: the hot goods cell, with the promotion price.
 */
public class HomeTimeAdapter extends HomeRecommentAdapter {

    public HomeTimeAdapter(Context context, List<GoodsEntry> datas) {
        super(context, datas);
    }

    @Override
    protected String getPrice(GoodsEntry goods) {
        return goods.getPromote_price();
    }
}
