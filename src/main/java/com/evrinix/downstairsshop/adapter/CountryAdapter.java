/*
 * Feeds a wheel widget from a list of regions, showing each entry's name field; the count and
 * texts are read from the caller's list on every call.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;

import com.evrinix.downstairsshop.model.RegionEntry;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Region wheel adapter: one region name per item. It keeps the caller's list.
 */
public class CountryAdapter extends AbstractWheelTextAdapter {

    private List<RegionEntry> regions;

    public CountryAdapter(Context context, List<RegionEntry> regions) {
        super(context);
        this.regions = regions;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // index runs from 0 to getItemsCount() minus one.
        return regions.get(index).name;
    }

    @Override
    public int getItemsCount() {
        return regions.size();
    }
}
