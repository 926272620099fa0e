/*
 * Backs a list of commission orders. Each row shows the first goods item of an order with its
 * name, shop price, struck-through market price and thumbnail, along with the order number, order
 * date, deal amount and commission amount. It reuses the cart row view ids, so the cart's checkbox
 * and delete icon are hidden on every row.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.FenXiaoEntry;
import com.evrinix.downstairsshop.net.ImageLoaders;

import java.util.List;

public class FenXiaoAdapter extends BaseAdapters<FenXiaoEntry> {

	public FenXiaoAdapter(Context context, List<FenXiaoEntry> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fenxiao, null);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线
		// Only the first entry of goods_list is shown, however many the order holds.
		viewHolder.tvName.setText(datas.get(position).getGoods_list().get(0).getName());
		viewHolder.tvNewPrice.setText(datas.get(position).getGoods_list().get(0).getShop_price());
		viewHolder.tvPrice.setText(datas.get(position).getGoods_list().get(0).getMarket_price());
		viewHolder.tvInfo.setText("");

		viewHolder.tvOrderId.setText("订单编号:"+datas.get(position).getOrder_sn());
		String orderDate = datas.get(position).getOrder_time();
		// Keeps the text before the last space, so a time like "day hh:mm" shows just "day"; an
		// empty or null time passes through unchanged.
		if (!TextUtils.isEmpty(orderDate)) {
			orderDate = orderDate.substring(0,orderDate.lastIndexOf(" "));
		}
		viewHolder.tvTime.setText(orderDate);
		viewHolder.tvTotalPrice.setText("成交金额:￥"+datas.get(position).getTotal_fee());
		// The commission comes from the money field of affiliate_info.
		viewHolder.tvFanYong.setText("返佣金额:￥"+datas.get(position).getAffiliate_info().money);

		// Hidden on every bind rather than once, so recycled rows stay consistent.
		viewHolder.btnSelect.setVisibility(View.GONE);
		viewHolder.ivDelect.setVisibility(View.GONE);
		ImageLoaders.getInstance().displayImage(datas.get(position).getGoods_list().get(0).getImg().thumb, viewHolder.ivIcon);
		return super.getView(position, convertView, parent);
	}

	class ViewHolder {
		@ViewInject(R.id.iv_cars_item)
		ImageView ivIcon;
		@ViewInject(R.id.iv_cars_delect)
		ImageView ivDelect;
		@ViewInject(R.id.tv_cars_name)
		TextView tvName;
		@ViewInject(R.id.tv_cars_newPrice)
		TextView tvNewPrice;
		@ViewInject(R.id.tv_cars_price)
		TextView tvPrice;
		@ViewInject(R.id.tv_cars_info)
		TextView tvInfo;
		@ViewInject(R.id.tv_fenxiao_name)
		TextView tvOrderId;
		@ViewInject(R.id.tv_fenxiao_phone)
		TextView tvTime;
		@ViewInject(R.id.tv_fenxiao_totalPrice)
		TextView tvTotalPrice;
		@ViewInject(R.id.tv_fenxiao_fanyong)
		TextView tvFanYong;
		@ViewInject(R.id.btn_cars_item)
		CheckBox btnSelect;
	}
}
