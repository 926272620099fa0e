/*
 * Lazily created singleton that shows images through Universal Image Loader. Every request uses
 * one options set that caches both in memory and on disk.
 */
package com.evrinix.downstairsshop.net;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载（Universal Image Loader，由 AppContext 初始化）
 */
public class ImageLoaders {
    private static ImageLoaders instance;

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static ImageLoaders getInstance() {
        if (instance == null) {
            instance = new ImageLoaders();
        }
        return instance;
    }

    /**
     * Returns at once; the library loads and caches the bitmap and sets it on the view later.
     */
    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
