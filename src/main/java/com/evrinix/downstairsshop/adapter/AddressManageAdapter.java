/*
 * Backs a list of delivery addresses in which each row shows the consignee, phone and joined
 * address, plus buttons to delete the address, edit it or make it the default. All three buttons
 * share one click listener that reads the row position from the view's tag. Edit opens
 * EditAddressActivity with the entry; delete and set-default send a request through
 * RequestFactory. The listener records the position and which request it sent in two fields, and
 * the single response handler reads those fields on a successful reply to update the local list
 * and redraw.
 */
package com.evrinix.downstairsshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.activity.EditAddressActivity;
import com.evrinix.downstairsshop.activity.LauncherHelper;
import com.evrinix.downstairsshop.model.AddressEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;

import java.util.List;

public class AddressManageAdapter extends BaseAdapters<AddressEntry>{
	/**
	 * Tells the shared response handler which request the last click sent: true for delete, false
	 * for set-default; the edit button leaves it unchanged.
	 */
	private boolean isDelect = false;
	/**
	 * Row index of the last click, read later by the response handler, so a second click before
	 * the first reply arrives replaces it.
	 */
	private int positon;

	private String address;

	public AddressManageAdapter(Context context, List<AddressEntry> datas) {
		super(context, datas);
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The position comes from the tag set in getView, since one listener serves every row.
			positon = (Integer) v.getTag();
			String addressId = datas.get(positon).getId();
			switch (v.getId()) {
			case R.id.btn_user_address_delect:
				//删除地址
				isDelect = true;
				RequestFactory.getInstance().delUserAddress(addressId, handlerDelOrDefault);
				break;
			case R.id.btn_user_address_edit:
				//编辑地址
				Bundle bundle = new Bundle();
				bundle.putSerializable("address", datas.get(positon));
				LauncherHelper.getIntance().launcherActivityWithExtra(mContext, EditAddressActivity.class, bundle);
				break;
			case R.id.btn_user_address_default:
				//设为默认
				isDelect = false;
				RequestFactory.getInstance().setUserAddressDefault(addressId, handlerDelOrDefault);
				break;
			}
		}
	};
	/**
	 * On a successful reply, changes the in-memory list to match the server and redraws, with
	 * isDelect choosing the branch.
	 */
	private BaseHandler handlerDelOrDefault = new BaseHandler(mContext) {
		@Override
		protected void handleConnectSuccess(String result) {
			if (isDelect) {
				if (datas.size() >0) {
					datas.remove(positon);
					notifyDataSetChanged();
				}
			}else {
				// Clears the first entry and then every flagged entry before marking the clicked
				// one, so just one row ends up default; flags [1,0,0] with a click on row 2 become
				// [0,0,1].
				datas.get(0).setDefault_address(0);
				for (AddressEntry addressEntry : datas) {
					if (addressEntry.getDefault_address() == 1) {
						addressEntry.setDefault_address(0);
					}
				}
				datas.get(positon).setDefault_address(1);
				notifyDataSetChanged();
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_address_manager, null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Hides the divider under the last row; with three addresses only position 2 loses it.
		if (position == getCount()-1) {
			viewHolder.vLine.setVisibility(View.GONE);
		}else {
			viewHolder.vLine.setVisibility(View.VISIBLE);
		}
		// A default flag of 1 checks the box and picks the highlighted background; any other value
		// gets the plain one.
		if (datas.get(position).getDefault_address() == 1) {
			viewHolder.btnSetDefault.setChecked(true);
			viewHolder.vBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_address_item_bg));
		}else {
			viewHolder.btnSetDefault.setChecked(false);
			viewHolder.vBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_address_item_no));
		}
		viewHolder.tvName.setText(datas.get(position).getConsignee());
		// Province, city, district and street are joined with no separator.
		address = datas.get(position).getProvince_name() + datas.get(position).getCity_name() + datas.get(position).getDistrict_name() + datas.get(position).getAddress();
		viewHolder.tvAddress.setText(address);
		viewHolder.tvPhone.setText(datas.get(position).getPhone());
		viewHolder.btnDelect.setTag(position);
		viewHolder.btnDelect.setOnClickListener(clickListener);
		viewHolder.btnEdit.setTag(position);
		viewHolder.btnEdit.setOnClickListener(clickListener);
		viewHolder.btnSetDefault.setTag(position);
		viewHolder.btnSetDefault.setOnClickListener(clickListener);
		return super.getView(position, convertView, parent);
	}

	class ViewHolder {
		@ViewInject(R.id.btn_user_address_default)
		CheckBox btnSetDefault;
		@ViewInject(R.id.tv_userAddress_name)
		TextView tvName;
		@ViewInject(R.id.tv_userAddress_phone)
		TextView tvPhone;
		@ViewInject(R.id.tv_userAddress_address)
		TextView tvAddress;
		@ViewInject(R.id.btn_user_address_edit)
		ImageView btnEdit;
		@ViewInject(R.id.btn_user_address_delect)
		ImageView btnDelect;
		@ViewInject(R.id.rel_address_manager_bg)
		View vBg;
		@ViewInject(R.id.v_user_address_line)
		View vLine;
	}
}
