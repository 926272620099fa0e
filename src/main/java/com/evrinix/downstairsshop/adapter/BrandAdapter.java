/*
 * Binds each brand in the shared list to a grid cell, showing its name and loading its logo from
 * brand_logo through ImageLoaders; cells are recycled through a ViewHolder kept in the view's tag.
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
import com.evrinix.downstairsshop.model.BandCardEntry;
import com.evrinix.downstairsshop.net.ImageLoaders;

import java.util.List;

/**
 * Brand grid: logo and name per cell.
 */
public class BrandAdapter extends BaseAdapters<BandCardEntry> {

    public BrandAdapter(Context context, List<BandCardEntry> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its holder filled by xUtils from the @ViewInject ids only
        // once; the holder is stored as the view's tag, so recycled cells skip the lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_brand, null);
            holder = new ViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(datas.get(position).getBrand_name());
        ImageLoaders.getInstance().displayImage(datas.get(position).getBrand_logo(), holder.ivLogo);
        // The base getView returns convertView unchanged, so this hands back the filled cell.
        return super.getView(position, convertView, parent);
    }

    class ViewHolder {
        @ViewInject(R.id.iv_brand_item)
        ImageView ivLogo;
        @ViewInject(R.id.tv_brand_item_name)
        TextView tvName;
    }
}
