/*
 * Pager of images in which each page is a fresh ImageView, made in instantiateItem, loaded from
 * its url and removed again in destroyItem.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrinix.downstairsshop.net.ImageLoaders;

import java.util.List;

/**
 * Goods pictures pager: one ImageView per url.
 */
public class ImgVPAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> urls;

    public ImgVPAdapter(Context context, List<String> urls) {
        mContext = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so identity decides
        // the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_CENTER scales the whole picture to fit the page and keeps its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoaders.getInstance().displayImage(urls.get(position), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are not reused; a page that scrolls back into range gets a new view and a new
        // displayImage call.
        container.removeView((View) object);
    }
}
