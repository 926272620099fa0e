/*
 * Backs a list of customer orders in which each row holds the order date, order number, deal
 * amount, commission and a variable number of goods lines. Unlike the single-item rows in the
 * other adapters, the goods part is rebuilt on every bind. One small view is inflated per goods
 * entry into a LinearLayout, so rows of different sizes can share recycled views.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.model.MyKeHuOrder;
import com.evrinix.downstairsshop.net.ImageLoaders;

import java.util.List;

public class MyKeHuOrderAdapter extends BaseAdapters<MyKeHuOrder> {

	public MyKeHuOrderAdapter(Context context, List<MyKeHuOrder> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_mykehu, null);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Keeps the text before the first space, so "day hh:mm" shows "day"; empty or null times
		// pass through unchanged.
		String orderDate = datas.get(position).getOrder_time();
		if (!TextUtils.isEmpty(orderDate)){
			orderDate = orderDate.substring(0,orderDate.indexOf(" "));
		}
		viewHolder.tvOrderTime.setText(orderDate);
		viewHolder.tvOrderId.setText("订单号:"+datas.get(position).getOrder_sn());
		// a recycled row still holds the goods of its previous order
		viewHolder.llContainer.removeAllViews();
		// Each goods entry gets a fresh inflated view with its name and thumbnail set and its info
		// line blanked.
		for (GoodsDetail entry : datas.get(position).getGoods_list()) {
			View vGoods = LayoutInflater.from(mContext).inflate(R.layout.item_mykehu_order_goods, null);
			TextView tvGoodsName = (TextView) vGoods.findViewById(R.id.tv_mykehu_orderGoodsName);
			TextView tvGoodsInfo = (TextView) vGoods.findViewById(R.id.tv_mykehu_orderGoodsInfo);
			ImageView ivIcon = (ImageView) vGoods.findViewById(R.id.iv_mykehu_order_item);
			tvGoodsName.setText(entry.getName());
			tvGoodsInfo.setText("");
			ImageLoaders.getInstance().displayImage(entry.getImg().thumb, ivIcon);
			viewHolder.llContainer.addView(vGoods);
		}

		viewHolder.tvOrderTotalPrice.setText("成交金额:"+datas.get(position).getTotal_fee_format());
		viewHolder.tvOrderFanyong.setText("返佣金额：￥"+datas.get(position).getAffiliate_info().money+"元");
		// The row is returned directly rather than through the base class.
		return convertView;
	}
	class ViewHolder {
		@ViewInject(R.id.ll_order_myKehu)
		LinearLayout llContainer;
		@ViewInject(R.id.tv_mykehu_orderId)
		TextView tvOrderId;
		@ViewInject(R.id.tv_mykehu_orderTime)
		TextView tvOrderTime;
		@ViewInject(R.id.tv_mykehu_orderTotalPrice)
		TextView tvOrderTotalPrice;
		@ViewInject(R.id.tv_mykehu_orderFanYong)
		TextView tvOrderFanyong;
	}
}
