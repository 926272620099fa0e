/*
 * Binds each hot goods item's name, sale price, market price and thumbnail into a recycled row
 * whose views are held by an injected ViewHolder.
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

public class GoodsHotAdapter extends BaseAdapters<GoodsDetail> {

	public GoodsHotAdapter(Context context, List<GoodsDetail> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_hot, null);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The info line is always blanked, so recycled rows never show old text.
		viewHolder.tvInfo.setText("");
		viewHolder.tvName.setText(datas.get(position).getName());
		// Both prices are shown as labelled strings, sale price first and then the e-commerce
		// market price, with the values used as the model returns them.
		viewHolder.tvPrice.setText("售价:"+datas.get(position).getShop_price());
		viewHolder.tvOldPrice.setText("电商价格:"+datas.get(position).getMarket_price());

		// Thumbnail loading is handed to the shared ImageLoaders instance.
		ImageLoaders.getInstance().displayImage(datas.get(position).getImg().thumb, viewHolder.ivIcon);

		return super.getView(position, convertView, parent);
	}

	class ViewHolder {
		@ViewInject(R.id.iv_goods_hot_item) ImageView ivIcon;
		@ViewInject(R.id.tv_goods_hot_item_name) TextView tvName;
		@ViewInject(R.id.tv_goods_hot_item_price) TextView tvPrice;
		@ViewInject(R.id.tv_goods_hot_item_info) TextView tvInfo;
		@ViewInject(R.id.tv_goods_hot_item_oldPrice) TextView tvOldPrice;
	}
}
