/*
 * Binds goods to grid cells with a thumbnail, the name and a price prefixed with the yuan sign.
 * The price comes from the overridable getPrice, so a subclass such as HomeTimeAdapter changes
 * only which price field shows and reuses the rest of the cell.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.GoodsEntry;
import com.evrinix.downstairsshop.net.ImageLoaders;

import java.util.List;

/**
 * Home hot goods grid: picture, name and price per cell.
 */
public class HomeRecommentAdapter extends BaseAdapters<GoodsEntry> {

    public HomeRecommentAdapter(Context context, List<GoodsEntry> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_recomment, null);
            holder = new ViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsEntry goods = datas.get(position);
        holder.tvName.setText(goods.getName());
        // For example, a getPrice result of "99.00" shows as "￥99.00"; the string is shown as
        // given, with no formatting.
        holder.tvPrice.setText("￥" + getPrice(goods));
        ImageLoaders.getInstance().displayImage(goods.getImg().thumb, holder.ivIcon);
        return super.getView(position, convertView, parent);
    }

    /**
     * Hook for subclasses; by default it returns the shop price as the raw string.
     */
    protected String getPrice(GoodsEntry goods) {
        return goods.getShop_price();
    }

    /**
     * Filled once per inflated cell by xUtils and stored as that cell's tag.
     */
    class ViewHolder {
        @ViewInject(R.id.iv_home_recomment_item)
        ImageView ivIcon;
        @ViewInject(R.id.tv_home_recomment_name)
        TextView tvName;
        @ViewInject(R.id.tv_home_recomment_price)
        TextView tvPrice;
    }
}
