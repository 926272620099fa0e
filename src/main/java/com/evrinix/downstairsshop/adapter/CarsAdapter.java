/*
 * Backs the shopping-cart list. Each row shows a goods item's picture, name, current price,
 * struck-through market price, quantity and a selection checkbox, plus a block of plus and minus
 * buttons that is visible only in edit mode. The adapter holds no cart logic; the owner supplies
 * delete, select, add and subtract listeners through the setters. getView tags each of those views
 * with its row position so the listener can tell which item was hit. The owner also flips
 * isEditCars and keeps mapIsCheck, which notifyDataChange rebuilds.
 */
package com.evrinix.downstairsshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.fragment.CarsFrg;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.net.ImageLoaders;

import java.util.HashMap;
import java.util.List;

public class CarsAdapter extends BaseAdapters<GoodsDetail>{

	/**
	 * Public per-row check state keyed by position and filled by notifyDataChange; getView reads
	 * the item's is_check field instead.
	 */
	public HashMap<Integer, Boolean> mapIsCheck = new HashMap<Integer, Boolean>();
	/**
	 * When true, getView shows the quantity editing block on every row; a change only appears on
	 * rows bound after it, so the owner has to refresh the list.
	 */
	public boolean isEditCars = false;

	private OnClickListener DelCarClickListener;
	private OnClickListener CheckGoodsClickListener;
	private OnClickListener NumRedClickListener;
	/**
	 * getView attaches whatever each listener field holds when a row is bound, null included, so a
	 * listener set later reaches only rows bound after that.
	 */
	public void setDelClickListener(OnClickListener delCarClickListener) {
		this.DelCarClickListener = delCarClickListener;
	}
	public void setCheckClickListener(OnClickListener checkClickListener) {
		this.CheckGoodsClickListener = checkClickListener;
	}
	public void setNumADDClickListener(OnClickListener numAddClickListener) {
		this.NumAddClickListener = numAddClickListener;
	}

	public void setNumRedClickListener(OnClickListener numRedClickListener) {
		this.NumRedClickListener = numRedClickListener;
	}

	private  OnClickListener NumAddClickListener;
	public CarsAdapter(Context context, List<GoodsDetail> datas) {
		super(context, datas);
	}
	@Override
	public int getCount() {
		return super.getCount();
	}
	/**
	 * Clears the old entries, then marks every index from 0 to size minus one as checked, so three
	 * items give {0:true, 1:true, 2:true}; it neither stores the given list nor redraws.
	 */
	public void notifyDataChange(List<GoodsDetail> datas) {
		mapIsCheck.clear();
		for (int i = 0; i < datas.size(); i++) {
			mapIsCheck.put(i, true);
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cars, null);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Setting the flags replaces any others the view had, leaving only strike-through on the
		// market price.
		viewHolder.tvPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线
		viewHolder.tvName.setText(datas.get(position).getGoods_name());
		viewHolder.tvNewPrice.setText(datas.get(position).goods_price);
		viewHolder.tvPrice.setText(datas.get(position).getMarket_price());
		// The quantity label reads like x3 for three pieces, while the edit box below gets the
		// bare number.
		viewHolder.tvNum.setText("x"+datas.get(position).getGoods_number());

		// Only an is_check equal to CarsFrg.CAR_SELECT checks the box.
		if (datas.get(position).is_check.equals(CarsFrg.CAR_SELECT)) {
			viewHolder.btnSelect.setChecked(true);
		}else {
			viewHolder.btnSelect.setChecked(false);
		}

		viewHolder.editNum.setText(datas.get(position).getGoods_number()+"");

		// Each tag is the row position that the owner's listener reads back with getTag.
		viewHolder.ivDelect.setTag(position);
		viewHolder.ivDelect.setOnClickListener(DelCarClickListener);
		viewHolder.btnSelect.setVisibility(View.VISIBLE);
		viewHolder.btnSelect.setTag(position);
		viewHolder.btnSelect.setOnClickListener(CheckGoodsClickListener);

		viewHolder.btnNumAdd.setTag(position);
		viewHolder.btnNumAdd.setOnClickListener(NumAddClickListener);
		viewHolder.btnNumRed.setTag(position);
		viewHolder.tvInfo.setText("");
		viewHolder.btnNumRed.setOnClickListener(NumRedClickListener);

		if (isEditCars) {
			viewHolder.vEditCarsNum.setVisibility(View.VISIBLE);
		}else {
			viewHolder.vEditCarsNum.setVisibility(View.GONE);
		}
		// Without an img object, the first entry of the pictures list supplies the thumbnail.
		if (datas.get(position).getImg() == null) {
			ImageLoaders.getInstance().displayImage(datas.get(position).getPictures().get(0).thumb,viewHolder.ivIcon);
		}else {
			ImageLoaders.getInstance().displayImage(datas.get(position).getImg().thumb,viewHolder.ivIcon);
		}

		return super.getView(position, convertView, parent);
	}

	public class ViewHolder {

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
		@ViewInject(R.id.tv_cars_num)
		TextView tvNum;
		@ViewInject(R.id.btn_cars_item)
		CheckBox btnSelect;
		@ViewInject(R.id.ll_card_edit_num)
		View vEditCarsNum;
		@ViewInject(R.id.tv_goods_detail_numAdd)
		Button btnNumAdd;
		@ViewInject(R.id.tv_goods_detail_numRed)
		Button btnNumRed;
		@ViewInject(R.id.edit_goods_detail_num)
		EditText editNum;
	}
}
