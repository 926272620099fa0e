/*
 * Pages through a fixed list of views made by the caller, adding each one to the pager when it is
 * needed and removing it when it is dropped; the same view objects come back each time.
 */
package com.evrinix.downstairsshop.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made views. The click listener, if set, goes on every page.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;
    private View.OnClickListener clickListener;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The listener is applied when a page is instantiated, so a listener set later reaches
        // only pages instantiated after that.
        view.setOnClickListener(clickListener);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal detaches the view so it can be added again later; a view that still has a parent
        // cannot be added elsewhere.
        container.removeView((View) object);
    }
}
