/*
 * Lists the goods kept for comparison, each row with its picture, name, a labelled sale price and
 * a CheckBox bound to the goods' compare flag. One listener serves all rows and finds the row's
 * goods through the position stored as the box's tag, so the selection lives in the goods objects
 * of the caller's list.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.net.ImageLoaders;

import java.util.List;

/**
 * Goods kept for comparison. The row's CheckBox is the only writer of GoodsDetail.setCompare.
 */
public class CompareLvAdapter extends BaseAdapters<GoodsDetail> {

    public CompareLvAdapter(Context context, List<GoodsDetail> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_compare_lv, null);
            holder = new ViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsDetail goods = datas.get(position);
        holder.tvName.setText(goods.getName());
        holder.tvPrice.setText("售价:" + goods.getShop_price());
        ImageLoaders.getInstance().displayImage(goods.getImg().thumb, holder.ivIcon);
        // The listener is removed while binding, so a recycled box does not write its old state
        // into this row's goods.
        holder.btnCompare.setOnCheckedChangeListener(null);
        holder.btnCompare.setChecked(goods.isCompare());
        // The tag is set before the listener is attached, so a tap on a recycled box writes to the
        // position bound last; for example, a view reused from row 2 for row 7 then updates goods
        // 7.
        holder.btnCompare.setTag(position);
        holder.btnCompare.setOnCheckedChangeListener(checkListener);
        return super.getView(position, convertView, parent);
    }

    /**
     * Created with the adapter, before any getView runs, so it is never null when attached.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is unboxed to an index and looked up in datas when the box changes, not when
            // the row was bound, so the list must still hold that position.
            datas.get((Integer) buttonView.getTag()).setCompare(isChecked);
        }
    };

    class ViewHolder {
        @ViewInject(R.id.iv_compare_item)
        ImageView ivIcon;
        @ViewInject(R.id.tv_compare_item_name)
        TextView tvName;
        @ViewInject(R.id.tv_compare_item_price)
        TextView tvPrice;
        @ViewInject(R.id.btn_compare_item)
        CheckBox btnCompare;
    }
}
