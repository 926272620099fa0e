/*
 * Binds each goods line of an order being submitted to a list row that shows its name, unit price,
 * quantity and thumbnail. getView inflates the row layout only when no recycled view is given. It
 * caches the injected view references in a ViewHolder stored as the view's tag, so recycled rows
 * skip the lookups. The view it finally returns comes from the superclass's getView.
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
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.net.ImageLoaders;

import java.util.List;

public class OrderSubmitGoodsAdapter extends BaseAdapters<GoodsDetail> {

    public OrderSubmitGoodsAdapter(Context context, List<GoodsDetail> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_submit_goods, null);
            holder = new ViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The info line is cleared on every bind, so the row shows no info text whatever the
        // layout or an earlier binding left there.
        holder.tvInfo.setText("");
        // Falls back to getName when getGoods_name is the empty string: goods_name "" with name
        // "Tea" shows "Tea". getGoods_name must not return null, as equals is called on it.
        if (!datas.get(position).getGoods_name().equals("")) {
            holder.tvName.setText(datas.get(position).getGoods_name());
        } else {
            holder.tvName.setText(datas.get(position).getName());
        }
        holder.tvPrice.setText(datas.get(position).goods_price);
        // The quantity is prefixed with x, so a goods number of 3 shows as "x3".
        holder.tvGoodsNum.setText("x" + datas.get(position).getGoods_number());
        // Loads the thumb URL of the goods image into the icon through the shared ImageLoaders
        // instance.
        ImageLoaders.getInstance().displayImage(datas.get(position).getImg().thumb, holder.ivIcon);
        return super.getView(position, convertView, parent);
    }

    class ViewHolder {
        @ViewInject(R.id.iv_orderSubmit_item)
        ImageView ivIcon;
        @ViewInject(R.id.tv_orderSubmit_item_name)
        TextView tvName;
        @ViewInject(R.id.tv_orderSubmit_item_info)
        TextView tvInfo;
        @ViewInject(R.id.tv_orderSubmit_item_price)
        TextView tvPrice;
        @ViewInject(R.id.tv_orderSubmit_item_num)
        TextView tvGoodsNum;
    }
}
